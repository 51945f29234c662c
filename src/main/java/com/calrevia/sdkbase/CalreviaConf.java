/*
 * Holds the SDK's process-wide configuration and cached device and user state behind one eagerly
 * created instance. init keeps the activity weakly and copies the app's manifest meta-data into a
 * static bundle once. getMetaInfo reads that bundle, and getUrlDefine uses its Calrevia.Env entry
 * to choose an endpoint set. Device getters, token and language keep their first non-empty value
 * in fields, while token, language, agreement flag and last login channel are stored in the
 * userInfo preferences table. init must run before any method that reads the activity reference,
 * because that field is null until then.
 */
package com.calrevia.sdkbase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.sdkbase.util.DevicesUtils;
import com.calrevia.sdkbase.util.JoyLogger;
import com.calrevia.sdkbase.util.JoyToastUtils;
import com.calrevia.sdkbase.util.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

public class CalreviaConf {


    public static class MetaDefine {

        static final String ENV = "Calrevia.Env";
        public static final String PAY_CHANNEL="Calrevia.PayChannel";
        public static final String GAME_CODE = "Calrevia.GameCode";
        public static final String PACKAGE_CODE = "Calrevia.PackageCode";
    }

    private static final String LANG_KEY = "language";
    private static final String CHANNEL_KEY = "channel";
    private static final String TABLE_NAME = "userInfo";

    private static final String TOKEN_KEY = "token";
    private static final String HAS_AGREE_KEY = "hasAgreed";


    /**
     * Static and filled at most once per process; every instance and later init call share it.
     */
    private static Bundle metaBundle = new Bundle();

    private final static CalreviaConf instance = new CalreviaConf();

    /**
     * The weak reference does not keep the activity alive, so get() can return null once it is
     * gone; getLang and setLang check for that.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * An empty string means "not loaded yet", so an empty lookup result is fetched again on the
     * next call.
     */
    private String curLang = "";
    private String token = "";
    private String deviceID = "";
    private String deviceCarrier = "";
    private String deviceUA = "";
    private String deviceOS = "";
    private String deviceRatio = "";

    private UrlDefine urlDefine;


    public static CalreviaConf getInstance() {
        return instance;
    }


    public void init(Activity _activity) {
        activityWeakReference = new WeakReference<>(_activity);
        metaInfoInit(_activity);

    }

    /**
     * Built lazily and then reused, so the environment is fixed at the first call.
     */
    public UrlDefine getUrlDefine() {
        if (urlDefine != null)
            return urlDefine;

        String env = getMetaInfo(MetaDefine.ENV);
        // Only the exact value "ready" selects staging; a missing key yields "" and therefore
        // production.
        if (env.equals("ready"))
            urlDefine = new UrlDefine4Ready();
        else
            urlDefine = new UrlDefine4Production();

        return urlDefine;
    }

    private void metaInfoInit(Context _activity) {
        // Skips reloading once filled; if the manifest has no meta-data, the bundle stays empty
        // and the next init retries.
        if (!metaBundle.isEmpty()) return;

        try {
            PackageManager pm = _activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (null != bundle && !bundle.isEmpty())
                    metaBundle.putAll(bundle);
            }
        } catch (Exception e) {
            JoyLogger.i(CalreviaConf.class, e.getMessage());
        }

    }

    public String getMetaInfo(String _key) {
        if (metaBundle.isEmpty()) {
            JoyLogger.e(CalreviaConf.class, "metaBundle is empty");
            return "";
        }
        // Bundle.getString returns null when the key is absent or its value is not a String, so a
        // numeric meta-data value also ends up as "".
        String v = metaBundle.getString(_key);
        if (null == v) {
            JoyLogger.e(CalreviaConf.class, "Get meta infor error, please check your AndroidManifest.xml for meta:" + _key);
            return "";
        }
        return v;
    }

    public String getDeviceID() {
        if (!"".equals(deviceID)) return deviceID;
        deviceID = DevicesUtils.getUUID(activityWeakReference.get());
        return deviceID;


    }

    /**
     * Not cached, unlike the other device getters, so each call reads the current network state.
     */
    public String getDeviceNet() {
        return DevicesUtils.getNetworkState(activityWeakReference.get());
    }


    public String getDeviceCarrier() {
        if (!"".equals(deviceCarrier)) return deviceCarrier;
        deviceCarrier = DevicesUtils.getOperatorName(activityWeakReference.get());
        return deviceCarrier;
    }

    public String getDeviceUA() {
        if (!"".equals(deviceUA)) return deviceUA;
        // Example: manufacturer "Acme" and model "X1" give "Acme_X1".
        deviceUA = DevicesUtils.getManufacturer() + "_" + DevicesUtils.getModel();
        return deviceUA;
    }

    public String getDeviceOS() {
        if (!"".equals(deviceOS)) return deviceOS;
        deviceOS = "android_" + DevicesUtils.getSdkVersion();
        return deviceOS;
    }


    public String getDeviceRatio() {
        if (!"".equals(deviceRatio)) return deviceRatio;
        deviceRatio = DevicesUtils.getRatio(activityWeakReference.get());
        return deviceRatio;
    }


    public boolean isTokenExist() {
        // Reads the token through getToken, so the first call loads it from preferences.
        return !"".equals(getToken());
    }

    public String getToken() {
        if (!"".equals(token)) return token;

        token = SharedPreferencesUtils.readString(activityWeakReference.get(), TABLE_NAME, TOKEN_KEY);
        JoyLogger.i(CalreviaConf.class, "token :" + token);
        return token;
    }

    public void setToken(String _token) {
        token = _token;
        // Updates memory and storage together so a later process start reads the same token back.
        SharedPreferencesUtils.writeString(activityWeakReference.get(), TABLE_NAME, TOKEN_KEY, token);
    }

    public void cleanToken() {
        // Resetting the field makes the next getToken read preferences again instead of returning
        // the old value.
        token = "";
        SharedPreferencesUtils.remove(activityWeakReference.get(), TABLE_NAME, TOKEN_KEY);
    }


    public boolean hasAgreed() {
        // Not cached; each call reads preferences.
        return SharedPreferencesUtils.readBool(activityWeakReference.get(), TABLE_NAME, HAS_AGREE_KEY);
    }

    public void setAgreed() {
        SharedPreferencesUtils.writeBool(activityWeakReference.get(), TABLE_NAME, HAS_AGREE_KEY, true);
    }


    public void cleanChannel() {
        SharedPreferencesUtils.remove(activityWeakReference.get(), TABLE_NAME, CHANNEL_KEY);
    }


    public void setLastLoginChannel(int channel) {
        SharedPreferencesUtils.writeInt(activityWeakReference.get(), TABLE_NAME, CHANNEL_KEY, channel);
    }

    public int getLastLoginChannel() {

        int c = SharedPreferencesUtils.readInt(activityWeakReference.get(), TABLE_NAME, CHANNEL_KEY);
        JoyLogger.i(CalreviaConf.class, "get last loginChannel from Preferences:" + c);
        return c;
    }


    public String getLang() {

        if (!"".equals(curLang))
            return curLang;

        if (activityWeakReference.get() == null) {
            JoyLogger.e(CalreviaConf.class, "CalreviaProxy mainActivity is null, please init first");
            return "";
        }


        // A stored choice wins; the device language is used only when nothing was saved yet.
        curLang = SharedPreferencesUtils.readString(activityWeakReference.get(), TABLE_NAME, LANG_KEY);
        if (curLang.equals("")) {

            curLang = DevicesUtils.getLanguage();

            // Only Chinese gets a region suffix, e.g. language "zh" and country "CN" give "zh-cn";
            // other languages stay bare, such as "en".
            if (curLang.equals("zh")) {
                curLang += ("-" + DevicesUtils.getCountry().toLowerCase());
            }

            JoyLogger.i(CalreviaConf.class, "language from device:" + curLang);
            // Persisting the derived value fixes it, so later device language changes apply only
            // through setLang.
            SharedPreferencesUtils.writeString(activityWeakReference.get(), TABLE_NAME, LANG_KEY, curLang);
        }

        return curLang;
    }

    public void setLang(String s) {
        if (activityWeakReference.get() == null) {
            JoyLogger.e(CalreviaConf.class, "CalreviaProxy mainActivity is null, please init first");
            return;
        }
        JoyLogger.i(CalreviaConf.class, "setLang:" + s);
        curLang = s;
        SharedPreferencesUtils.writeString(activityWeakReference.get(), TABLE_NAME, LANG_KEY, curLang);
    }


    public String getPackageName() {
        return DevicesUtils.getPackageName(activityWeakReference.get());
    }


    public void showLoginSuccessToast(String account) {
        String message = LanguageManager.getInstance().loginSuccess();
        // The localized text is used as a format string, so an account of "abc" fills its
        // placeholder.
        message = String.format(message, account);
        Activity activity = activityWeakReference.get();
        JoyToastUtils.showShortMessage(activity, message);
    }
}
