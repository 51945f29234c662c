// Stand-in for Tencent Midas's information request of APMidasPayAPI (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's information request of APMidasPayAPI.getInfo. */
public class APMidasNetRequest extends APMidasBaseRequest {
    /** Marketing information. */
    public static final String NET_REQ_MP = "mp";

    public String reqType = "";
}
