// Stand-in for Play services' GoogleSignInClient (stubs/, not the vendor's code).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Play services' GoogleSignInClient: makes the sign-in page intent and signs out. */
public class GoogleSignInClient {
    /** Action of the intent returned by {@link #getSignInIntent()}. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The sign-in page intent (action {@link #ACTION_SIGN_IN}, extra {@link GoogleSignIn#EXTRA_CLIENT_ID}
     * when an id token was requested). Remembers these options for the answer's id token.
     */
    public Intent getSignInIntent() {
        GoogleSignIn.requested(options);
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (options.serverClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId);
        }
        return intent;
    }

    /** Forgets the last signed-in account; the task always succeeds. */
    public Task<Void> signOut() {
        GoogleSignIn.signedOut();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
