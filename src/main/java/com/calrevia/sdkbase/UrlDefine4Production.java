/*
 * Supplies the production endpoint set. Most URLs are the API domain plus an /sdk path, while the
 * agreement and web view addresses are written as full literals.
 */
package com.calrevia.sdkbase;

/**
 * Production endpoints, used for any Calrevia.Env value other than "ready".
 */
public class UrlDefine4Production implements UrlDefine {
    private static final String DOMAIN = "https://api.production.example";

    public String loginUrl() {
       return DOMAIN+"/sdk/login";
    }

    @Override
    public String switchUrl() {
        return DOMAIN+"/sdk/switch";
    }

    @Override
    public String bindUrl() {
        return DOMAIN+"/sdk/bind";
    }

    @Override
    public String getOrderUrl() {
       return DOMAIN+"/sdk/pay-create";
    }

    @Override
    public String verifyPurchaseUrl() {
        return DOMAIN+"/sdk/pay-check";
    }

    @Override
    public String aggrementUrl() {
        // Built without DOMAIN, so changing DOMAIN does not move this address.
        return "https://api.production.example/#/protocol?type=1";
    }

    @Override
    public String unBindUrl() {
        // There is no unbind endpoint here; callers receive an empty string.
        return "";
    }

    @Override
    public String webviweUrl() {
        return "https://web.production.example";
    }

    public String userInfoUrl() {
        return DOMAIN+"/sdk/user/info";
    }
}
