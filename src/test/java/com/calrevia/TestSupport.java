/*
 * Puts the SDK back in a known state before each test and gives tests small tools to drive it.
 * startGame resets fields of the SDK singletons and the recording stubs by reflection, then builds
 * and resumes the main activity and drains the main looper. await polls a condition while draining
 * the looper, so results that background work posts back get delivered. sentToGame reads what the
 * UnityPlayer stub recorded. get, set and setStatic read or write declared fields, private ones
 * included.
 */
package com.calrevia;

import android.os.Bundle;
import android.os.Looper;

import com.calrevia.rosdk.MainActivity;
import com.calrevia.sdk.CalreviaProxy;
import com.calrevia.sdk.google.GoogleIAP;
import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.CalreviaConf;
import com.facebook.AccessToken;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric keeps static state between the tests of one sandbox: each test starts the game from
 * fresh singletons and stand-ins.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Resets the singletons, then starts the main activity as the launcher does. */
    public static ActivityController<MainActivity> startGame() throws Exception {
        set(CalreviaProxy.getInstance(), "isInit", false);
        set(CalreviaProxy.getInstance(), "stub", null);
        CalreviaConf conf = CalreviaConf.getInstance();
        // The config's text fields go back to empty strings, not null.
        for (String f : new String[] {"curLang", "token", "deviceID", "deviceCarrier", "deviceUA", "deviceOS", "deviceRatio"}) {
            set(conf, f, "");
        }
        set(conf, "urlDefine", null);
        ((Bundle) get(CalreviaConf.class, null, "metaBundle")).clear();
        set(GoogleIAP.getInstance(), "isInit", false);
        set(GoogleIAP.getInstance(), "mHelper", null);
        Class<?> accountManager = Class.forName("com.calrevia.sdk.AccountManager");
        set(get(accountManager, null, "instance"), "isLogin", false);
        // Clearing these static listeners keeps a listener registered in an earlier test from
        // getting this test's results.
        for (String f : new String[] {"mPurchaseListener", "mLoginListener", "mBindListener", "mSwitchListener"}) {
            setStatic(Calrevia.class, f, null);
        }
        setStatic(Class.forName("com.calrevia.rosdk.SDKManager"), "_instance", null);
        setStatic(Class.forName("com.calrevia.rosdk.StatisticsManager"), "_instance", null);
        // The stubs' recordings and state are cleared so each test asserts only on its own calls.
        UnityPlayer.sent.clear();
        WGPlatform.calls.clear();
        XGPushManager.tags.clear();
        APMidasPayAPI.reset();
        AccessToken.setCurrentAccessToken(null);
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work that the code runs on its own threads, then runs what it posted back. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The limit is 20 seconds. On timeout the method returns without failing, so the caller's
        // own assertion reports what is missing.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        // A last drain runs anything posted just as the condition turned true.
        idle();
    }

    /** The messages that reached the game for one method. */
    public static java.util.List<String> sentToGame(String method) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Iterating under the list's monitor keeps writers that synchronize on the same list from
        // changing it mid-loop.
        synchronized (UnityPlayer.sent) {
            for (String[] m : UnityPlayer.sent) {
                // Each record is a String array in which index 1 is the method name and index 2
                // the message.
                if (m[1].equals(method)) {
                    out.add(m[2]);
                }
            }
        }
        return out;
    }

    public static Object get(Class<?> cls, Object target, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * This looks up only fields declared by the target's runtime class itself, so a field
     * inherited from a superclass is not found here.
     */
    public static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
