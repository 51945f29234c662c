// Stand-in for Firebase's provider sign-in page (stubs/, not the vendor's code).
package com.google.firebase.auth.internal;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's provider sign-in page. Started by
 * FirebaseAuth.startActivityForSignInWithProvider with {@link #EXTRA_PROVIDER_ID} and
 * {@link #EXTRA_SCOPES}; when created, it reads the user's answer from its intent and completes the
 * pending task, then finishes: {@link #EXTRA_ERROR} fails it with that text, else {@link #EXTRA_SUB}
 * (with {@link #EXTRA_EMAIL} / {@link #EXTRA_NAME}, dropped if the intent lists scopes without "email" / "name")
 * succeeds, else (no answer) it fails as cancelled.
 */
public class GenericIdpActivity extends Activity {
    public static final String EXTRA_PROVIDER_ID = "com.google.firebase.auth.internal.PROVIDER_ID";
    public static final String EXTRA_SCOPES = "com.google.firebase.auth.internal.SCOPES";
    public static final String EXTRA_SUB = "com.google.firebase.auth.internal.SUB";
    public static final String EXTRA_EMAIL = "com.google.firebase.auth.internal.EMAIL";
    public static final String EXTRA_NAME = "com.google.firebase.auth.internal.NAME";
    public static final String EXTRA_ERROR = "com.google.firebase.auth.internal.ERROR";

    private static Application app;
    private static TaskCompletionSource<AuthResult> pending;

    /** Starts the page from {@code from}; fails at once if another provider sign-in is pending. */
    public static synchronized Task<AuthResult> start(Activity from, String providerId, List<String> scopes) {
        if (pendingResult() != null) {
            TaskCompletionSource<AuthResult> busy = new TaskCompletionSource<>();
            busy.setException(new FirebaseAuthException("ERROR_WEB_CONTEXT_ALREADY_PRESENTED",
                    "Another sign-in operation is already in progress"));
            return busy.getTask();
        }
        app = from.getApplication();
        pending = new TaskCompletionSource<>();
        Task<AuthResult> task = pending.getTask();
        from.startActivity(new Intent(from, GenericIdpActivity.class)
                .putExtra(EXTRA_PROVIDER_ID, providerId)
                .putStringArrayListExtra(EXTRA_SCOPES, new ArrayList<>(scopes)));
        return task;
    }

    /** The pending sign-in task of the current Application, or null. */
    public static synchronized Task<AuthResult> pendingResult() {
        return pending != null && app == ActivityThread.currentApplication() ? pending.getTask() : null;
    }

    private static synchronized TaskCompletionSource<AuthResult> take(Application owner) {
        TaskCompletionSource<AuthResult> source = app == owner ? pending : null;
        if (source != null) {
            pending = null;
        }
        return source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskCompletionSource<AuthResult> source = take(getApplication());
        if (source != null) {
            answer(source, getIntent());
        }
        finish();
    }

    private static void answer(TaskCompletionSource<AuthResult> source, Intent intent) {
        String error = intent.getStringExtra(EXTRA_ERROR);
        String sub = intent.getStringExtra(EXTRA_SUB);
        if (error != null) {
            source.setException(new FirebaseAuthException("ERROR_WEB_INTERNAL_ERROR", error));
        } else if (sub == null || sub.isEmpty()) {
            source.setException(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED",
                    "The web operation was canceled by the user"));
        } else {
            List<String> scopes = intent.getStringArrayListExtra(EXTRA_SCOPES);
            Map<String, Object> profile = new HashMap<>();
            profile.put("sub", sub);
            if ((scopes == null || scopes.contains("email")) && intent.hasExtra(EXTRA_EMAIL)) {
                profile.put("email", intent.getStringExtra(EXTRA_EMAIL));
            }
            if ((scopes == null || scopes.contains("name")) && intent.hasExtra(EXTRA_NAME)) {
                profile.put("name", intent.getStringExtra(EXTRA_NAME));
            }
            String providerId = intent.getStringExtra(EXTRA_PROVIDER_ID);
            source.setResult(new AuthResult(providerId == null ? "unknown" : providerId, profile));
        }
    }
}
