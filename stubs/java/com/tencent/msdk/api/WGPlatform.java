// Stand-in for Tencent MSDK's WGPlatform (stubs/, not the vendor's code).
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Tencent MSDK's WGPlatform. WGLogin signs in at once (no QQ/WeChat app) with ids
 * derived from the platform, the base info and the package name; the last sign-in is kept in the
 * app's SharedPreferences so WGLogin(ePlatform_None) can restore it after Initialized.
 */
public class WGPlatform {
    /** Boolean Intent extra: true marks the intent as coming from the game hall. */
    public static final String EXTRA_FROM_HALL = "msdk.fromHall";
    /** Int Intent extra (WeGame.QQPLATID / WXPLATID): handleCallback signs in on that platform. */
    public static final String EXTRA_PLATFORM = "msdk.platform";

    /** Every call received, in order, e.g. "Initialized", "WGLogin:ePlatform_QQ", "onResume",
     * "onActivityResult:1,-1". Tests may clear it. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static MsdkBaseInfo baseInfo;
    public static int permission;

    private static Activity activity;
    /** Platform id signed in since the last Initialized; 0 when none. */
    private static int current;

    public static void Initialized(Activity act, MsdkBaseInfo info) {
        calls.add("Initialized");
        activity = act;
        baseInfo = info;
        current = 0;
    }

    public static void WGSetPermission(int permissions) {
        calls.add("WGSetPermission:" + permissions);
        permission = permissions;
    }

    public static boolean wakeUpFromHall(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_HALL, false);
    }

    /** Signs in on the platform named by {@link #EXTRA_PLATFORM}, if the intent carries it. */
    public static void handleCallback(Intent intent) {
        calls.add("handleCallback");
        int p = intent == null ? 0 : intent.getIntExtra(EXTRA_PLATFORM, 0);
        if (p == WeGame.QQPLATID || p == WeGame.WXPLATID) {
            signIn(p);
        }
    }

    /** QQ or WeChat signs in on it; ePlatform_None restores the last sign-in, if any. Needs Initialized. */
    public static void WGLogin(EPlatform platform) {
        calls.add("WGLogin:" + platform);
        if (activity == null) {
            return;
        }
        if (platform == EPlatform.ePlatform_None) {
            current = prefs().getInt("platform", 0);
        } else {
            signIn(platform.val);
        }
    }

    /** Fills the current sign-in with flag 0, or leaves flag LoginRet.NOT_LOGGED_IN. */
    public static void WGGetLoginRecord(LoginRet ret) {
        if (current == 0 || activity == null) {
            ret.flag = LoginRet.NOT_LOGGED_IN;
            ret.desc = "not logged in";
            return;
        }
        boolean qq = current == WeGame.QQPLATID;
        String appId = qq ? baseInfo.qqAppId : baseInfo.wxAppId;
        ret.flag = 0;
        ret.desc = "";
        ret.platform = current;
        ret.open_id = hash("openid|" + appId + "|" + activity.getPackageName()).toUpperCase();
        ret.pf = (qq ? "desktop_m_qq-" : "desktop_m_wx-") + appId + "-android";
        ret.pf_key = hash("pfkey|" + ret.pf + "|" + ret.open_id + "|" + baseInfo.msdkKey);
        ret.token.put(qq ? 2 : 3, hash("token|" + current + "|" + ret.open_id + "|" + baseInfo.msdkKey));
    }

    public static void onRestart() {
        calls.add("onRestart");
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onPause() {
        calls.add("onPause");
    }

    public static void onStop() {
        calls.add("onStop");
    }

    public static void onDestory(Activity act) {
        calls.add("onDestory");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode + "," + resultCode);
    }

    private static void signIn(int platformId) {
        if (activity == null) {
            return;
        }
        current = platformId;
        prefs().edit().putInt("platform", platformId).apply();
    }

    private static SharedPreferences prefs() {
        return activity.getSharedPreferences("msdk_login", Context.MODE_PRIVATE);
    }

    private static String hash(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
