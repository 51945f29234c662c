/*
 * Static wrappers over android.util.Log that tag each entry with a fixed prefix plus the caller's
 * simple class name.
 */
package com.calrevia.sdkbase.util;

import android.util.Log;

public final class JoyLogger {

    private static final String LOG_TAG = "CalreviaSDK ";

    private JoyLogger() {
        // Throwing here also stops reflective instantiation of this static-only class.
        throw new IllegalStateException("Utility class");
    }

    public static void i(Class cls, String message) {
        Log.i(LOG_TAG + cls.getSimpleName(), message);
    }

    public static void e(Class cls, String message) {
        // The tag joins the prefix and the simple class name, e.g. "CalreviaSDK Foo".
        Log.e(LOG_TAG + cls.getSimpleName(), message);
    }

    public static void e(Class cls, String message, Throwable throwable) {
        // A null throwable falls back to the two-argument error overload, so the message is still
        // logged.
        if (throwable != null) {
            Log.e(LOG_TAG + cls.getSimpleName(), message, throwable);
        } else {
            e(cls, message);
        }
    }
}
