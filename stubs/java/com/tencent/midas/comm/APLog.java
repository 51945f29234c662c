// Stand-in for Tencent Midas's APLog (stubs/, not the vendor's code).
package com.tencent.midas.comm;

import android.util.Log;

/** Stand-in for Tencent Midas's APLog: writes to the Android log. */
public class APLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
