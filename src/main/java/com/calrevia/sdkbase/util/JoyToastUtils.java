/*
 * Shows toasts from any thread: each call wraps its arguments in a ToastRunnable and posts it to a
 * handler on the main looper, which builds and shows the toast there.
 */
package com.calrevia.sdkbase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast Util
 */
public final class JoyToastUtils {

    /**
     * Bound to the main looper because toasts need a looper thread; post() returns without waiting
     * for display.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    private JoyToastUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void showShortMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    private static void showMessage(Context context, String message, int duration) {
        handler.post(new ToastRunnable(context, message, duration));
    }
}
