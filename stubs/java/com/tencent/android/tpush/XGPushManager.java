// Stand-in for XG push's XGPushManager (stubs/, not the vendor's code).
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** Stand-in for XG push's XGPushManager: no server; keeps what the app registered, readable by tests. */
public class XGPushManager {
    /** Device token from the last registerPush; null before. */
    public static String token;
    /** Account from the last bindAccount; null before. */
    public static String account;
    /** Tags set so far. Tests may clear it. */
    public static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Answers onSuccess(token, 0) on the main looper; the token hashes package name + ANDROID_ID. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "|" + androidId;
        token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String t = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t, 0));
    }

    public static void bindAccount(Context context, String acc) {
        account = acc;
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }
}
