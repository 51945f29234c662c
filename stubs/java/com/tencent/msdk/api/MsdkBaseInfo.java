// Stand-in for Tencent MSDK's MsdkBaseInfo (stubs/, not the vendor's code).
package com.tencent.msdk.api;

/** Stand-in for Tencent MSDK's MsdkBaseInfo: the app's ids and key given to WGPlatform.Initialized. */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
}
