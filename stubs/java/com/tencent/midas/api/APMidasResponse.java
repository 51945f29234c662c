// Stand-in for Tencent Midas's APMidasResponse (stubs/, not the vendor's code).
package com.tencent.midas.api;

/** Stand-in for Tencent Midas's APMidasResponse: the outcome of one launchPay. */
public class APMidasResponse {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;

    public int resultCode;
    public String resultMsg = "";
    /** Game currency actually paid for. */
    public int realSaveNum;
    public int payChannel;
    public int payState;
    /** 0 when the goods were provided, -1 when not. */
    public int provideState;
}
