/*
 * Loads optional platform SDK modules and one payment module by class name during init. Login,
 * logout and share requests are then routed to the first loaded module that declares the requested
 * type string. Each module gets this object as its SDKFuncListener, so results come back through
 * loginCallback and shareCallback. loginCallback uses the static sLoginType set by CalreviaProxy
 * to choose between the login, switch and bind close calls. The payment module is picked from the
 * PAY_CHANNEL meta value and receives purchase, destroy and activity-result calls. Modules that
 * also extend AbstractActivity receive activity results as well.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.define.AbstractActivity;
import com.calrevia.sdkbase.define.AbstractSDKBase;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.define.LoginDataEntity;
import com.calrevia.sdkbase.define.Payment;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.sdkbase.util.JoyLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 游戏代理的存根接口实现
 * 游戏不调用此接口
 *
 */
public class CalreviaProxyStubImpl implements CalreviaProxyStub, CalreviaListener.SDKFuncListener {
    /**
     * Static, and written by CalreviaProxy before each login, bind or switch. It is null until
     * first set, and in that case an error or cancel falls through to the bind branch.
     */
    static AccountManager.LoginType sLoginType;
    /**
     * Holds the last channel passed to doLogin. Here it is read only by the unknown-channel error
     * log.
     */
    static int sLoginChannel;

    /**
     * These channel ids are the integers that CalreviaProxy.login(String) parses from caller
     * strings.
     */
    public static final int LOGIN_CHANNEL_FIREBASE_GOOGLE = 2;
    public static final int LOGIN_CHANNEL_GUEST = 3;
    public static final int LOGIN_CHANNEL_FACEBOOK = 4;
    public static final int LOGIN_CHANNEL_CALREVIA = 5;
    public static final int LOGIN_CHANNEL_FIREBASE_APPLE = 6;

    /**
     * Filled in class-list order, which is also the lookup priority in callSDKFunc.
     */
    private List<AbstractSDKBase> sdkList = new ArrayList<>();
    /**
     * Holds the loaded modules that also extend AbstractActivity, so the same objects also appear
     * in sdkList.
     */
    private List<AbstractActivity> activityList = new ArrayList<>();
    /**
     * Only the latest share listener is kept. A second share issued before the first result
     * arrives replaces it.
     */
    private CalreviaListener.ShareListener shareListener;
    /**
     * Null when the pay channel is neither "google" nor "oneStore", or when the class fails to
     * load. Every use checks for null.
     */
    private Payment payment;


    @Override
    public void onCreate(Application app) {

    }

    @Override
    public void init(Activity activity, String appParams) {

        JoyLogger.i(CalreviaProxyStubImpl.class, "init");

        // Stays empty unless the oneStore branch reads an app key.
        String paymentConfig = "";
        // Modules must be loaded before the loop below can call onActivityCreate on them.
        loadClasses();

        int size = sdkList.size();

        for (int i = 0; i < size; i++) {
            sdkList.get(i).onActivityCreate(activity);
        }

        String payChannel = CalreviaConf.getInstance().getMetaInfo(CalreviaConf.MetaDefine.PAY_CHANNEL);
        // The comparison is exact and case-sensitive. Any other value, or a missing one, loads no
        // payment module.
        if ("google".equals(payChannel)) {
            loadPayment("com.calrevia.sdk.google.GoogleIAP");
        } else if ("oneStore".equals(payChannel)) {
            try {
                JSONObject js = new JSONObject(appParams);
                // appParams must be JSON containing "oneStoreAppKey". A parse error or missing key
                // is logged, and init continues with an empty key.
                paymentConfig = js.getString("oneStoreAppKey");

            } catch (JSONException e) {
                JoyLogger.e(CalreviaProxyStubImpl.class, "init error, data:" + appParams);
            }
            // The OneStore module is still loaded when the key could not be read.
            loadPayment("com.calrevia.sdk.onestore.OneStoreIAP");
        }


        if (payment != null) {
            payment.init(activity, paymentConfig);
        }
    }

    private void loadPayment(String className) {
        try {
            // The class is looked up by name, so a module not packaged in the app only logs an
            // error and leaves payment null.
            Class cls = Class.forName(className);
            Method method = cls.getDeclaredMethod("getInstance");
            // The target is a static getInstance, so the receiver argument is ignored. A result
            // that is not a Payment throws ClassCastException, which is caught below.
            this.payment = (Payment) method.invoke(cls);

        } catch (Exception e) {
            JoyLogger.e(CalreviaProxyStubImpl.class, "Get Payment Class Error:" + e.getMessage());
        }
    }

    private void loadClasses() {
        JoyLogger.i(CalreviaProxyStubImpl.class, "loadClasses");
        final List<String> classList = new ArrayList<>();
        // Each listed class is optional. A class that cannot be found or created is logged and
        // skipped, and loading continues with the rest.
        classList.add("com.calrevia.platform.facebook.FacebookSDK");

        classList.add("com.calrevia.sdk.firebase.FirebaseSDK");

        for (int i = 0; i < classList.size(); i++) {

            try {
                Class clsObj = Class.forName(classList.get(i));
                // newInstance needs an accessible no-argument constructor.
                AbstractSDKBase instance = (AbstractSDKBase) clsObj.newInstance();
                // Registers this object as the module's listener, so the module reports back
                // through loginCallback and shareCallback.
                instance.init("", this);
                // A module is added only after its init returns without throwing.
                sdkList.add(instance);

                if (AbstractActivity.class.isAssignableFrom(instance.getClass())) {
                    activityList.add((AbstractActivity) instance);
                }
            } catch (Exception e) {
                JoyLogger.e(CalreviaProxyStubImpl.class, "GetClass Error:" + e.getMessage());
            }


        }
    }


    /**
     * 登录回调
     */
    @Override
    public void loginCallback(LoginDataEntity data) {
        JoyLogger.i(CalreviaProxyStubImpl.class, "loginCallback result:"
                + data.getResult()
                + " data:" + data.getMsg());
        switch (data.getResult()) {

            case SUCCESS:
                // On success, AccountManager receives the login type along with the data.
                AccountManager.getInstance().onSdkLoginSuccess(sLoginType, data);
                break;
            // Errors go to loginClose with ERROR for a login and to switchClose with SDKLoginError
            // for a switch. Anything else, including bind and a null type, goes to bindClose with
            // SDKLoginError.
            case ERROR:
                if (sLoginType == AccountManager.LoginType.LOGIN) {
                    Calrevia.loginClose(CalreviaListener.ResultDefine.ERROR,
                            LanguageManager.getInstance().sdkLoginFailed());
                } else if (sLoginType == AccountManager.LoginType.SWITCH) {
                    Calrevia.switchClose(CalreviaListener.ResultDefine.SDKLoginError,
                            LanguageManager.getInstance().sdkLoginFailed());
                } else {
                    Calrevia.bindClose(CalreviaListener.ResultDefine.SDKLoginError,
                            LanguageManager.getInstance().sdkLoginFailed());

                }

                break;
            // CANCER is the result used for a cancelled login. It is routed by login type in the
            // same way as errors.
            case CANCER:
                if (sLoginType == AccountManager.LoginType.LOGIN) {
                    Calrevia.loginClose(CalreviaListener.ResultDefine.CANCER,
                            LanguageManager.getInstance().sdkLoginCancel());
                } else if (sLoginType == AccountManager.LoginType.SWITCH) {
                    Calrevia.switchClose(CalreviaListener.ResultDefine.CANCER,
                            LanguageManager.getInstance().sdkLoginCancel());
                } else {
                    Calrevia.bindClose(CalreviaListener.ResultDefine.CANCER,
                            LanguageManager.getInstance().sdkLoginCancel());
                }

                break;

            // Any other result is ignored, so no close call is made.
            default:
                break;
        }
    }


    /**
     * 分享
     */
    @Override
    public void shareCallback(CalreviaListener.ResultDefine define, String msg) {
        if (shareListener != null) {
            shareListener.onComplete(define, msg);

        }
    }

    /**
     * 执行登录
     */
    @Override
    public void doLogin(Activity activity, final int channel) {
        // Recorded before dispatch, including unknown values. Guest login goes straight to
        // AccountManager, and LOGIN_CHANNEL_CALREVIA does nothing here.
        sLoginChannel = channel;
        switch (channel) {

            case LOGIN_CHANNEL_FIREBASE_GOOGLE:
                // Google, Facebook and Apple logins go through the modules by type string. If no
                // module declares that type, only an error is logged and no login callback
                // follows.
                callSDKFunc(activity, "googleplay_login", "");
                break;

            case LOGIN_CHANNEL_GUEST:
                AccountManager.getInstance().guestLogin();
                break;

            case LOGIN_CHANNEL_FACEBOOK:
                callSDKFunc(activity, "fb_login", "");
                break;
            case LOGIN_CHANNEL_CALREVIA:
                break;
            case LOGIN_CHANNEL_FIREBASE_APPLE:
                callSDKFunc(activity, "apple_login", "");
                break;
            default:
                JoyLogger.e(CalreviaProxyStubImpl.class,
                        "doLogin() error, channel_id:" + sLoginChannel);
        }
    }

    /**
     * 注销
     */
    @Override
    public void logout(Activity activity) {

        // The token is cleared first. "fb_logout" is sent whatever channel was used to log in, and
        // if no module declares it, only an error is logged.
        CalreviaConf.getInstance().cleanToken();
        callSDKFunc(activity, "fb_logout", "");

    }

    /**
     * 分享
     */
    @Override
    public void share(Activity activity, String channel, String params, CalreviaListener.ShareListener shareListener) {
        this.shareListener = shareListener;
        // The caller's channel string is used directly as the module type key.
        callSDKFunc(activity, channel, params);

    }

    /**
     * 分享图片
     */
    @Override
    public void share(Activity activity, String channel, byte[] params, CalreviaListener.ShareListener shareListener) {
        this.shareListener = shareListener;
        // The byte variant does not pass the Activity on to the module.
        callSDKFunc(channel, params);

    }


    private void callSDKFunc(Activity activity, String type, String data) {
        boolean invoked = false;

        // The first module that declares the type handles it, and later modules are not asked.
        for (AbstractSDKBase sdk : sdkList) {
            if (sdk.isTypeDefined(type)) {
                sdk.sendStringData(activity, type, data);
                invoked = true;
                break;
            }
        }

        if (!invoked) {
            JoyLogger.e(CalreviaProxyStubImpl.class, "type \"" + type
                    + "\" is not defined in sdkList!!"
                    + "Please check your config");
        }
    }

    private void callSDKFunc(String type, byte[] data) {

        boolean invoked = false;

        for (AbstractSDKBase sdk : sdkList) {
            if (sdk.isTypeDefined(type)) {
                sdk.sendBytesData(type, data);
                invoked = true;
                break;
            }
        }

        if (!invoked) {
            JoyLogger.e(CalreviaProxyStubImpl.class, "type \"" + type
                    + "\" is not defined in sdkList!!"
                    + "Please check your config");
        }
    }

    /**
     * 支付。
     */
    @Override
    public void purchase(Activity activity, String contentId, int amount,
                         String channelname, String goodsInfo, CalreviaListener.PurchaseListener payListenner) {
        // The listener is registered before any payment starts. With no payment module loaded,
        // nothing further happens.
        Calrevia.preparePurchase(activity, goodsInfo, payListenner);
        if (payment != null) {
            payment.purchase(activity, contentId, amount, channelname, goodsInfo);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {


    }


    @Override
    public void onDestroy(Activity activity) {

        JoyLogger.i(CalreviaProxyStubImpl.class, "onDestroy");

        // Only the payment module is notified here. The SDK modules receive no destroy call.
        if (payment != null) {
            payment.onDestroy();
        }

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JoyLogger.i(CalreviaProxyStubImpl.class, "onActivityResult: requestCode="
                + requestCode
                + ",resultCode=" + resultCode
                + ",data=" + data
        );

        // AbstractActivity 中回调
        int size = activityList.size();
        // Every AbstractActivity module receives every result, whatever the requestCode. The
        // payment module is called after them.
        for (int i = 0; i < size; i++) {
            activityList.get(i).onActivityResult(activity, requestCode, resultCode, data);
        }

        // 支付回调
        if (payment != null) {
            payment.onActivityResult(activity, requestCode, resultCode, data);
        }

    }
}
