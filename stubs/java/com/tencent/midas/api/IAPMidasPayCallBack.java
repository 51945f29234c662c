// Stand-in for Tencent Midas's payment callback (stubs/, not the vendor's code).
package com.tencent.midas.api;

/** Stand-in for Tencent Midas's payment callback. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
