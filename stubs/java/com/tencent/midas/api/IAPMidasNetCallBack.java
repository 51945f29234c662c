// Stand-in for Tencent Midas's callback of APMidasPayAPI (stubs/, not the vendor's code).
package com.tencent.midas.api;

/** Stand-in for Tencent Midas's callback of APMidasPayAPI.getInfo. */
public interface IAPMidasNetCallBack {
    void MidasNetError(String reqType, int resultCode, String resultMsg);

    void MidasNetStop(String reqType);

    void MidasNetFinish(String reqType, String result);
}
