// Stand-in for Tencent Midas's common request fields (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's common request fields. */
public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String pf = "";
    public String pfKey = "";
    public String zoneId = "";
    public String acctType = "";
    /** Amount of game currency to buy, as decimal text. */
    public String saveValue = "";
    public boolean isCanChange = true;
    public int resId;
    public int gameLogo;
    public final MpInfo mpInfo = new MpInfo();

    /** Marketing (discount) details. */
    public static class MpInfo {
        public String drmInfo = "";
        public String discoutId = "";
        public String discountType = "";
        public String discountUrl = "";
    }
}
