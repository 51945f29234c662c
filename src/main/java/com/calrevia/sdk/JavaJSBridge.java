/*
 * Gives page JavaScript in a WebViewActivity a toast, a logger, a device-info JSON getter and an
 * account-action dispatcher. javaFuncWithParams maps a function name to a switch or bind action
 * through CalreviaProxy or AccountManager. It stores the JS callback name in a static field and
 * passes one of two listener fields. When a listener fires, it calls that stored name back in the
 * page, so each result goes to whatever name the latest call left there.
 */
package com.calrevia.sdk;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.sdkbase.util.JoyLogger;
import com.calrevia.sdkbase.util.JoyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class JavaJSBridge {

    /**
     * Used for toasts, for calling back into page JavaScript and, after a successful switch, for
     * finishing the page.
     */
    private final WebViewActivity webViewActivity;

    JavaJSBridge(WebViewActivity webViewActivity) {
        JoyLogger.i(JavaJSBridge.class, "JavaJSBridge init");
        this.webViewActivity = webViewActivity;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(webViewActivity, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void writeLog(String content) {
        JoyLogger.i(JavaJSBridge.class, content);
    }

    /**
     * Static, so it is shared by every bridge instance, and each javaFuncWithParams call
     * overwrites it. A result that arrives after a newer call is delivered to the newer callback
     * name.
     */
    private static String jsCallbackFuncName = "";

    @JavascriptInterface
    public void javaFuncWithParams(String funcName, String paramsData, String jsCallback) {
        JoyLogger.i(JavaJSBridge.class, "javaFuncWithParams  funcName:" + funcName + " callbackName:" + jsCallback);
        // Stored before dispatch so the listener can read it when the asynchronous result arrives.
        jsCallbackFuncName = jsCallback;

        /**
         * 切换账号
         */
        final int SWITCH_ACCOUNT = 0;
        /**
         * 账号绑定
         */
        final int BIND_ACCOUNT = 1;
        /**
         * 切换joyyou账号
         */
        final int SWITCH_CALREVIA_ACCOUNT = 2;
        /**
         * 绑定joyyou账号
         */
        final int BIND_CALREVIA_ACCOUNT = 3;

        int funType;
        // Switching on a null string throws NullPointerException. Any unrecognised name maps to
        // -1.
        switch (funcName) {
            case "switchAccount":
                funType = SWITCH_ACCOUNT;
                break;
            case "bindAccount":
                funType = BIND_ACCOUNT;
                break;
            case "switchJoyAccount":
                funType = SWITCH_CALREVIA_ACCOUNT;
                break;
            case "bindJoyAccount":
                funType = BIND_CALREVIA_ACCOUNT;
                break;
            default:
                funType = -1;
                break;
        }

        switch (funType) {
            case SWITCH_ACCOUNT:
                // For the first two actions paramsData is a channel number as text, so "2" becomes
                // 2, and Integer.parseInt throws NumberFormatException on non-numeric text. For
                // the other two it is the JSON string that AccountManager parses.
                CalreviaProxy.getInstance().switchAccount(webViewActivity, Integer.parseInt(paramsData), switchListener);
                break;
            case BIND_ACCOUNT:
                CalreviaProxy.getInstance().bindAccount(webViewActivity, Integer.parseInt(paramsData), bindListener);
                break;
            case SWITCH_CALREVIA_ACCOUNT:
                AccountManager.getInstance().switchCalreviaAccount(paramsData, switchListener);
                break;
            case BIND_CALREVIA_ACCOUNT:
                AccountManager.getInstance().bindCalreviaAccount(paramsData, bindListener);
                break;
            default:
                // Unknown names are only logged, and the JS callback is never called.
                JoyLogger.e(JavaJSBridge.class, funcName + "is not define");

        }
    }

    private CalreviaListener.BindListener bindListener = new CalreviaListener.BindListener() {
        @Override
        public void onComplete(CalreviaListener.ResultDefine resultCode, String data) {
            // Success and error both go to the page with the raw data, so the script must tell
            // them apart. CANCER and SDKLoginError only show a toast and never reach JS.
            switch (resultCode) {
                case SUCCESS:
                case ERROR:
                    // JS端需要进行的自己处理error和success两种情况
                    webViewActivity.jsCallBackWithParams(jsCallbackFuncName, data);
                    break;
                case CANCER:
                case SDKLoginError:
                    JoyToastUtils.showShortMessage(webViewActivity,
                            LanguageManager.getInstance().sdkLoginFailed());
                    break;
                default:
                    break;
            }
        }
    };

    private CalreviaListener.SwitchListener switchListener = new CalreviaListener.SwitchListener() {
        @Override
        public void onComplete(CalreviaListener.ResultDefine resultCode, String data) {
            switch (resultCode) {
                case SUCCESS:
                    webViewActivity.jsCallBackWithParams(jsCallbackFuncName, data);
                    // The activity is finished only after the page has been given the result. On
                    // an error the page stays open.
                    webViewActivity.finish();
                    break;
                case ERROR:
                    webViewActivity.jsCallBackWithParams(jsCallbackFuncName, data);
                    break;
                case CANCER:
                case SDKLoginError:
                    JoyToastUtils.showShortMessage(webViewActivity,
                            LanguageManager.getInstance().sdkLoginFailed());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 获取设备信息
     *
     * @return 设备信息的JSON字符串
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        // Token, language, device fields and two meta values from CalreviaConf, all under string
        // keys. If a put throws, the keys added so far are still returned.
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("token", CalreviaConf.getInstance().getToken());
            userInfo.put("lang", CalreviaConf.getInstance().getLang());

            userInfo.put("device_id", CalreviaConf.getInstance().getDeviceID());
            userInfo.put("device_net", CalreviaConf.getInstance().getDeviceNet());
            userInfo.put("device_carrier", CalreviaConf.getInstance().getDeviceCarrier());
            userInfo.put("device_ua", CalreviaConf.getInstance().getDeviceUA());
            userInfo.put("device_os", CalreviaConf.getInstance().getDeviceOS());
            userInfo.put("device_ratio", CalreviaConf.getInstance().getDeviceRatio());

            userInfo.put("package_code", CalreviaConf.getInstance().getMetaInfo(CalreviaConf.MetaDefine.PACKAGE_CODE));
            userInfo.put("game_code", CalreviaConf.getInstance().getMetaInfo(CalreviaConf.MetaDefine.GAME_CODE));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONObject对象转换成String字符串
        return userInfo.toString();

    }
}
