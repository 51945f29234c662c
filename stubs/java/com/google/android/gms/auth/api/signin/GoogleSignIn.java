// Stand-in for Play services' GoogleSignIn (stubs/, not the vendor's code).
package com.google.android.gms.auth.api.signin;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for Play services' GoogleSignIn. The sign-in page's answer is an Intent whose extras
 * carry the chosen account ({@link #EXTRA_ID}, {@link #EXTRA_EMAIL}, {@link #EXTRA_DISPLAY_NAME})
 * or an error ({@link #EXTRA_STATUS_CODE}). When the options asked for one, the account's id token
 * is an unsigned JWT {@code base64url({"alg":"none"}).base64url(claims).} with claims iss, aud (the
 * client id), sub (the account id), name and, if email was requested, email. State (last account,
 * last requested options) belongs to the current Application.
 */
public final class GoogleSignIn {
    public static final String EXTRA_ID = "com.google.android.gms.auth.stub.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.stub.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.stub.DISPLAY_NAME";
    /** An int error status code; the sign-in fails with an ApiException of that code. */
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.stub.STATUS_CODE";
    /** On the sign-in intent: the client id the id token is for. */
    public static final String EXTRA_CLIENT_ID = "com.google.android.gms.auth.stub.CLIENT_ID";
    /** Status code when the page answered without an account. */
    public static final int SIGN_IN_CANCELLED = 12501;
    /** Status code when there is no answer data at all. */
    public static final int INTERNAL_ERROR = 8;

    private static Application app;
    private static GoogleSignInAccount last;
    private static GoogleSignInOptions requested;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The account of the last successful sign-in, or null if none or signed out. */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        sync();
        return last;
    }

    /** Reads the sign-in page's answer; fails with an ApiException if there is no account in it. */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        sync();
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (data == null) {
            source.setException(new ApiException(INTERNAL_ERROR, "No sign-in result"));
        } else if (data.hasExtra(EXTRA_STATUS_CODE)) {
            source.setException(new ApiException(data.getIntExtra(EXTRA_STATUS_CODE, INTERNAL_ERROR), "Sign-in failed"));
        } else if (id == null || id.isEmpty()) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        } else {
            GoogleSignInOptions options = requested != null ? requested : GoogleSignInOptions.DEFAULT_SIGN_IN;
            String email = options.email ? data.getStringExtra(EXTRA_EMAIL) : null;
            String name = data.getStringExtra(EXTRA_DISPLAY_NAME);
            String token = options.serverClientId == null ? null : idToken(options.serverClientId, id, email, name);
            last = new GoogleSignInAccount(id, email, name, token);
            source.setResult(last);
        }
        return source.getTask();
    }

    static synchronized void requested(GoogleSignInOptions options) {
        sync();
        requested = options;
    }

    static synchronized void signedOut() {
        sync();
        last = null;
    }

    /** Drops state left by an earlier Application (e.g. a previous test). */
    private static void sync() {
        Application current = ActivityThread.currentApplication();
        if (current != app) {
            app = current;
            last = null;
            requested = null;
        }
    }

    private static String idToken(String clientId, String id, String email, String name) {
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", clientId)
                    .put("sub", id)
                    .putOpt("email", email)
                    .putOpt("name", name);
            return base64("{\"alg\":\"none\"}") + "." + base64(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
