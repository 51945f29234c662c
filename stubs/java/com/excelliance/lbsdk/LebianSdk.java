// Stand-in for LeBian's small-package SDK (stubs/, not the vendor's code).
package com.excelliance.lbsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for LeBian's small-package SDK. No server: the download state lives in the app's own
 * SharedPreferences ("lebian_sdk"), so each app (package) has its own. A full-resource download
 * completes at once while downloads are open (the default); while closed it waits for openDownload.
 */
public class LebianSdk {
    /** Test hook: size in bytes of the full resources (0 until set). */
    public static void setTotalSize(Context context, long bytes) {
        prefs(context).edit().putLong("total", bytes).apply();
    }

    public static void downloadFullRes(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putBoolean(p.getBoolean("open", true) ? "full" : "pending", true).apply();
    }

    /** Resumes downloads, finishing a full download that was requested while closed. */
    public static void openDownload(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putBoolean("open", true).putBoolean("full", p.getBoolean("full", false) || p.getBoolean("pending", false))
                .remove("pending").apply();
    }

    public static void closeDownload(Context context) {
        prefs(context).edit().putBoolean("open", false).apply();
    }

    /** True until the full resources are downloaded. */
    public static boolean isSmallPkg(Context context) {
        return !isDownloadFinished(context);
    }

    public static boolean isDownloadFinished(Context context) {
        return prefs(context).getBoolean("full", false);
    }

    public static long getTotalSize(Context context) {
        return prefs(context).getLong("total", 0);
    }

    public static long getCurrentDlSize(Context context) {
        return isDownloadFinished(context) ? getTotalSize(context) : 0;
    }

    /** {@code <files dir>/lebian/res}, created if missing. */
    public static String getResCachePath(Context context) {
        File dir = new File(context.getFilesDir(), "lebian/res");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Counts calls; read with {@link #getTwiceLoadCount}. */
    public static void twiceLoad(Context context) {
        prefs(context).edit().putInt("twice", getTwiceLoadCount(context) + 1).apply();
    }

    public static int getTwiceLoadCount(Context context) {
        return prefs(context).getInt("twice", 0);
    }

    public static void setResExtracting(Context context, boolean extracting) {
        prefs(context).edit().putBoolean("extracting", extracting).apply();
    }

    public static boolean isResExtracting(Context context) {
        return prefs(context).getBoolean("extracting", false);
    }

    /**
     * Places the file (empty) at that relative path under the cache path. False when downloads are
     * closed, the name is empty or leaves the cache, or the file cannot be written.
     */
    public static boolean singleFileDownload(Context context, String name) {
        if (name == null || name.isEmpty() || name.contains("..") || !prefs(context).getBoolean("open", true)) {
            return false;
        }
        File f = new File(getResCachePath(context), name);
        f.getParentFile().mkdirs();
        try {
            return f.exists() || f.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lebian_sdk", Context.MODE_PRIVATE);
    }
}
