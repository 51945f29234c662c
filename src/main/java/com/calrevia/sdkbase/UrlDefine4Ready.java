/*
 * Supplies the staging endpoint set with the same /sdk paths as production on a staging API
 * domain. The agreement and web view addresses use a separate staging web host.
 */
package com.calrevia.sdkbase;

/**
 * Package-private; created only by getUrlDefine when Calrevia.Env is "ready".
 */
class UrlDefine4Ready implements UrlDefine {

    private static final String DOMAIN = "https://api.staging.example";


    public String loginUrl() {

        return DOMAIN + "/sdk/login";
    }

    @Override
    public String switchUrl() {
        return DOMAIN + "/sdk/switch";
    }

    @Override
    public String bindUrl() {
        return DOMAIN + "/sdk/bind";
    }


    @Override
    public String getOrderUrl() {
        return DOMAIN + "/sdk/pay-create";
    }

    @Override
    public String verifyPurchaseUrl() {
        return DOMAIN + "/sdk/pay-check";
    }

    @Override
    public String aggrementUrl() {
        // Points at the staging web host, not DOMAIN.
        return "https://web.staging.example/#/protocol?type=1";
    }

    @Override
    public String unBindUrl() {
        // There is no unbind endpoint here; callers receive null and must check for it before use.
        return null;
    }

    @Override
    public String webviweUrl() {
        return "https://web.staging.example";
    }


    public String userInfoUrl() {
        return DOMAIN + "/sdk/user/info";
    }
}
