package com.calrevia.sdkbase;

/**
 * Server endpoints for one environment; CalreviaConf.getUrlDefine picks the implementation.
 */
public interface UrlDefine {
    String loginUrl();

    String switchUrl();

    String bindUrl();

    String getOrderUrl();

    String verifyPurchaseUrl();

    String aggrementUrl();

    String unBindUrl();

    String webviweUrl();

    String userInfoUrl();

}
