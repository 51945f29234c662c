// Stand-in for XG push's XGPushConfig (stubs/, not the vendor's code).
package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for XG push's XGPushConfig: keeps the debug switch. */
public class XGPushConfig {
    public static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
