// Stand-in for Tencent MSDK's Logger (stubs/, not the vendor's code).
package com.tencent.msdk.tools;

import android.util.Log;

/** Stand-in for Tencent MSDK's Logger: writes to the Android log under tag "MSDK". */
public class Logger {
    public static void d(Object msg) {
        Log.d("MSDK", String.valueOf(msg));
    }
}
