// Stand-in for Tencent Midas's APMidasPayAPI (stubs/, not the vendor's code).
package com.tencent.midas.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent Midas's APMidasPayAPI. No pay page: launchPay answers on the main looper,
 * unpaid (cancelled) unless a test called {@link #setNextPaymentPaid(boolean)} first.
 */
public class APMidasPayAPI {
    public static String env = "";
    public static boolean logEnable;
    /** The request given to init; null before init. */
    public static APMidasBaseRequest initRequest;
    /** Every request given to launchPay, in order. Tests may clear it. */
    public static final List<APMidasBaseRequest> launched = Collections.synchronizedList(new ArrayList<>());
    private static boolean nextPaid;

    public static void setEnv(String e) {
        env = e;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
        initRequest = request;
    }

    /** Test hook: the next answered launchPay succeeds. Cleared once a payment is answered. */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaid = paid;
    }

    /** Forgets init, launched requests and the paid flag. */
    public static void reset() {
        initRequest = null;
        launched.clear();
        nextPaid = false;
        env = "";
        logEnable = false;
    }

    /**
     * Without a session from init (no init, empty openId or sessionId) calls MidasPayNeedLogin;
     * otherwise MidasPayCallBack, paid with realSaveNum = saveValue only if set by the test.
     */
    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        launched.add(request);
        if (!hasSession()) {
            post(callBack::MidasPayNeedLogin);
            return;
        }
        boolean paid = nextPaid;
        nextPaid = false;
        APMidasResponse r = new APMidasResponse();
        r.resultCode = paid ? APMidasResponse.PAYRESULT_SUCC : APMidasResponse.PAYRESULT_CANCEL;
        r.resultMsg = paid ? "paid" : "user cancelled";
        r.realSaveNum = paid ? parseInt(request.saveValue) : 0;
        r.payChannel = paid ? 0 : -1;
        r.payState = paid ? APMidasResponse.PAYSTATE_PAYSUCC : APMidasResponse.PAYSTATE_PAYCANCEL;
        r.provideState = paid ? 0 : -1;
        post(() -> callBack.MidasPayCallBack(r));
    }

    /** Answers MidasNetFinish with a JSON echo of the request, or MidasNetError(-1) without a session. */
    public static void getInfo(Activity activity, String reqType, APMidasNetRequest request, IAPMidasNetCallBack callBack) {
        if (!hasSession()) {
            post(() -> callBack.MidasNetError(reqType, -1, "not initialized"));
            return;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 0);
        m.put("reqType", reqType);
        m.put("offerId", request.offerId);
        m.put("zoneId", request.zoneId);
        m.put("openId", request.openId);
        m.put("pf", request.pf);
        String result = new JSONObject(m).toString();
        post(() -> callBack.MidasNetFinish(reqType, result));
    }

    private static boolean hasSession() {
        return initRequest != null && !isEmpty(initRequest.openId) && !isEmpty(initRequest.sessionId);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
