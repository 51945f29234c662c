// Stand-in for Tencent Midas's subscription request (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's subscription request. */
public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode = "";
    public String serviceName = "";
    public String productId = "";
    public String remark = "";
}
