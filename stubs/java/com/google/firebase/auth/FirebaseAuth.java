// Stand-in for Firebase's FirebaseAuth (stubs/, not the vendor's code).
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.GenericIdpActivity;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase's FirebaseAuth. A credential's id token is read as a JWT (its middle part
 * is base64url JSON claims, as made by the GoogleSignIn stand-in); provider sign-in runs through
 * {@link GenericIdpActivity}.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Signs in with the token's claims as the profile (sub, name, email, ...); fails with a
     * FirebaseAuthException (ERROR_INVALID_CREDENTIAL) if the token is missing, unreadable or has no sub.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        AuthResult result;
        try {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
            Map<String, Object> profile = new HashMap<>();
            for (Iterator<String> keys = claims.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, claims.get(key));
            }
            result = new AuthResult(credential.getProvider(), profile);
        } catch (Exception e) {
            source.setException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed: " + e.getMessage()));
            return source.getTask();
        }
        source.setResult(result);
        return source.getTask();
    }

    /** The provider sign-in task while its page has not answered yet, else null. */
    public Task<AuthResult> getPendingAuthResult() {
        return GenericIdpActivity.pendingResult();
    }

    /** Starts the provider's page ({@link GenericIdpActivity}); the task completes when it answers. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, FederatedAuthProvider provider) {
        return GenericIdpActivity.start(activity, provider.getProviderId(), provider.scopes());
    }
}
