// Stand-in for Facebook's LoginManager (stubs/, not the vendor's code).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Stand-in for Facebook's LoginManager. logInWithReadPermissions starts the sign-in page
 * (action ACTION_SIGN_IN) for result with REQUEST_CODE; the page's result, forwarded to
 * CallbackManager.onActivityResult, becomes onSuccess (RESULT_OK with EXTRA_USER_ID and
 * EXTRA_TOKEN, optional EXTRA_NAME / EXTRA_EMAIL; sets the current AccessToken), onError
 * (EXTRA_ERROR message, or an incomplete OK) or onCancel (any other result).
 */
public class LoginManager {

    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    /** Sign-in page intent: requested permissions (ArrayList of String) and behaviour name. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    public static final String EXTRA_BEHAVIOR = "com.facebook.login.BEHAVIOR";
    /** Result data extras. */
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.login.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.login.EMAIL";
    public static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private Collection<String> pendingPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(EXTRA_USER_ID) == null
                    || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("Sign-in result has no user id or token"));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                        data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_NAME),
                        data.getStringExtra(EXTRA_EMAIL));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token, new LinkedHashSet<>(pendingPermissions)));
            }
        });
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    /** Starts the sign-in page for result with REQUEST_CODE. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_SIGN_IN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions))
                .putExtra(EXTRA_BEHAVIOR, loginBehavior.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Clears the current access token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
