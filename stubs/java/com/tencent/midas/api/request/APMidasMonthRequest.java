// Stand-in for Tencent Midas's monthly service request (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's monthly service request. */
public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode = "";
    public String serviceName = "";
    public int serviceType;
    public String remark = "";
}
