/*
 * Carries a context, message and duration to the main thread, where run() builds and shows the
 * toast; JoyToastUtils posts instances to its main-looper handler.
 */
package com.calrevia.sdkbase.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast Runnable
 */
final class ToastRunnable implements Runnable {

    final String message;
    final Context context;
    final int duration;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, duration).show();
    }
}
