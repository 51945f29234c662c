/*
 * Reads device details from system services, Build, Locale and display metrics; getUUID is the
 * only method that writes, keeping one random id per install in the "deviceInfo" preferences table
 * under "uuid". Missing system services give "" or "none" rather than throwing.
 */
package com.calrevia.sdkbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Device details read from the platform.
 */
public final class DevicesUtils {

    private static final String TABLE_NAME = "deviceInfo";
    private static final String UUID_KEY = "uuid";

    private DevicesUtils() {
        // Thrown even for a reflective call, so no instance ever exists.
        throw new IllegalStateException("Utility class");
    }

    /**
     * A random id made on first use and stored, so it stays the same for this install.
     */
    public static String getUUID(Context context) {
        String uuid = SharedPreferencesUtils.readString(context, TABLE_NAME, UUID_KEY);
        // An empty stored value counts as no id yet, so a new one is made and written back; later
        // calls return the stored one.
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.writeString(context, TABLE_NAME, UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null manager, no active network, or one not yet connected all give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, e.g. Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null operator name into the text "null"; only a missing service
        // gives "".
        return tm == null ? "" : String.valueOf(tm.getNetworkOperatorName());
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Screen width x height in pixels, e.g. "1080x1920".
     */
    public static String getRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the metrics of the current configuration, so width and height swap with
        // orientation, e.g. "1920x1080" in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when the package is installed on the device.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Any installed package answers true; NameNotFoundException means it is absent.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
