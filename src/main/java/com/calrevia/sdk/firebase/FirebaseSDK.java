/*
 * Adapts Google sign-in and Sign in with Apple, both through Firebase Authentication, to the SDK's
 * string-keyed module interface. init registers the keys this module answers. onActivityCreate
 * builds the Google client, only when a web client id is configured, and the FirebaseAuth
 * instance; both are needed before any login. sendStringData dispatches on those keys. Google
 * login signs out any previous account, launches the Google sign-in screen and completes in
 * onActivityResult, which turns the returned id token into a Firebase credential. Apple login uses
 * Firebase's provider flow, and login outcomes arrive through joyCallback.loginCallback as user
 * data or an ERROR.
 */
package com.calrevia.sdk.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FederatedAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.calrevia.sdkbase.define.AbstractActivity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.define.LoginDataEntity;
import com.calrevia.sdkbase.util.JoyLogger;

import java.util.ArrayList;
import java.util.List;

public class FirebaseSDK extends AbstractActivity {

    /**
     * Request code for the Google sign-in screen; onActivityResult acts only on this code.
     */
    private static final int RC_LOGIN = 9001;
    private static final int RC_UNUSED = 9003;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Keys accepted by sendStringData and advertised in functionList by init.
     */
    private static final String LOGIN = "googleplay_login";
    private static final String LOGOUT = "googleplay_logout";
    private static final String APPLE_LOGIN = "apple_login";

    @Override
    public void init(String env, CalreviaListener.SDKFuncListener listener) {
        super.init(env, listener);
        writeLog("init");

        // Registers the keys sendStringData handles in the inherited functionList.
        functionList.add(LOGIN);
        functionList.add(LOGOUT);
        functionList.add(APPLE_LOGIN);
    }

    @Override
    public void onActivityCreate(Context activity) {

        writeLog(" onActivityCreate");

        String clientId =activity.getString(R.string.google_web_client_id);

        // An empty resource leaves mGoogleSignInClient null, so Google login then reports an error
        // and logout does nothing.
        if("".equals(clientId)){
            JoyLogger.e(FirebaseSDK.class,"google_web_client_id is null~!");
        }else {
            writeLog(" clientId is not  empty. request IdToken and ServerAuthCode.  "+clientId);
            // The id token requested here with the web client id is what firebaseAuthWithGoogle
            // later turns into a Firebase credential.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestIdToken(clientId)
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        }

        // Set whether or not Google is configured, because Apple login needs only FirebaseAuth.
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void sendBytesData(String key,byte[] value) {
        // This module takes no byte data, so every key is logged as an error.
        writeError("sendBytesData type："+key+"is not defined");
    }

    @Override
    public void sendStringData(Activity mainActivity,String key,String value) {

        if(key.equals(LOGIN)){
            writeLog( "start login");
            // Without a client there is no sign-in screen, so the error is reported at once
            // through the login callback.
            if (mGoogleSignInClient == null) {
                joyCallback.loginCallback(new LoginDataEntity(CalreviaListener.ResultDefine.ERROR, "google_web_client_id is empty"));
                return;
            }
            // Any previous Google account is signed out first; signOut is asynchronous, and the
            // sign-in intent is launched without waiting for it.
            logout(mainActivity);
            // Started on the caller's activity, so that activity's result must be routed back into
            // onActivityResult here with RC_LOGIN.
            mainActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_LOGIN);
        }else if(key.equals(LOGOUT)){
            logout(mainActivity);
        }else if(key.equals(APPLE_LOGIN)){
            signInWithApple(mainActivity);
        }else{
            writeError("sendStringData type："+key+"is not defined");
        }
    }

    private void logout( Activity mainActivity){

        writeLog("start logout");

        // There is nothing to sign out when Google is unconfigured or no account is remembered on
        // the device; this returns without any callback.
        if(mGoogleSignInClient == null || !isSignedIn(mainActivity)){

            writeLog(" logout() called, but was not signed in");

            return;
        }

        // The outcome is only logged, and no login callback is made for logout. The listener is
        // bound to the activity, so it is dropped if that activity stops first.
        mGoogleSignInClient.signOut().addOnCompleteListener(mainActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                writeLog( "logout " + (task.isSuccessful() ? "success" : "failed"));
            }
        });
    }

    private boolean isSignedIn(Activity activity) {
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }


    private void signInWithApple(Activity activity){

        // Requests the email and name scopes from the apple.com provider.
        OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");

        List<String> scopes = new ArrayList<>();
        scopes.add("email");
        scopes.add("name");
        provider.setScopes(scopes);

        // A pending result exists when an earlier provider flow is still finishing, for example
        // after the activity was recreated. It is consumed instead of starting a second flow.
        Task<AuthResult> pending = mAuth.getPendingAuthResult();
        if (pending != null) {

            pending.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult result) {

                    writeLog( "checkPending:onSuccess:" + result);
                    // The user id is the "sub" claim from the provider profile. The email fills
                    // both the name and email slots, and paramJson stays empty.
                    String userID = result.getAdditionalUserInfo().getProfile().get("sub").toString();
                    String email = result.getUser().getEmail();
                    String paramJson ="";

                    LoginDataEntity loginDataEntity = new LoginDataEntity(userID,paramJson,email,email);
                    joyCallback.loginCallback(loginDataEntity);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    writeLog( "checkPending:onFailure" + e);
                    joyCallback.loginCallback(new LoginDataEntity(CalreviaListener.ResultDefine.ERROR, e.getMessage()));
                }
            });
        } else {
            writeLog("pending: null");
            startAppleSignIn(activity,provider.build());
        }
    }

    private void startAppleSignIn(Activity activity, FederatedAuthProvider provider) {
        // Opens Firebase's own sign-in screen for the provider; success and failure each end in a
        // loginCallback built the same way as for the pending result.
        mAuth.startActivityForSignInWithProvider(activity, provider)
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult result) {

                                String userID = result.getAdditionalUserInfo().getProfile().get("sub").toString();
                                String email = result.getUser().getEmail();
                                String paramJson ="";
                                LoginDataEntity  loginDataEntity = new LoginDataEntity(userID,paramJson,email,email);
                                joyCallback.loginCallback(loginDataEntity);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                writeError("apple login error:"+e.getMessage());
                                LoginDataEntity  loginDataEntity = new LoginDataEntity(CalreviaListener.ResultDefine.ERROR,e.getMessage());
                                joyCallback.loginCallback(loginDataEntity);
                            }
                        });
    }

    @Override
    public String getSDKConfig(String key,String value) {
        writeError("getSDKConfig type："+key+"is not defined");
        return "";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        writeLog(" onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only the Google sign-in request is handled; other request codes pass through with just
        // the log line.
        if (requestCode == RC_LOGIN) {
            // The returned task carries the account, or a failure that surfaces as ApiException in
            // firebaseAuthWithGoogle.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            firebaseAuthWithGoogle(activity,task);
        }
    }


    private void firebaseAuthWithGoogle(Activity mainActivity,Task<GoogleSignInAccount> task) {

        writeLog("start firebaseAuthWithGoogle");

        try {
            // getResult throws ApiException when the user cancelled or sign-in failed, which lands
            // in the catch block and reports an ERROR with the exception message.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // Only the id token is passed; the access token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            mAuth.signInWithCredential(credential).addOnCompleteListener(mainActivity, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        JoyLogger.i(FirebaseSDK.class,"signInWithCredential:success");
                        AuthResult result  = task.getResult();
                        // The Google "sub" claim becomes the user id, with the Firebase display
                        // name and email alongside and an empty paramJson.
                        String userID = result.getAdditionalUserInfo().getProfile().get("sub").toString();
                        String userName = result.getUser().getDisplayName();
                        String email = result.getUser().getEmail();
                        String paramJson ="";

                        LoginDataEntity  loginDataEntity =new LoginDataEntity(userID,paramJson,userName,email);

                    joyCallback.loginCallback(loginDataEntity);

                    }else {

                        JoyLogger.e(FirebaseSDK.class,"signInWithCredential:failure"+task.getException());

                        // Failure reports ERROR with an empty message, so the cause appears only
                        // in the log.
                        LoginDataEntity  loginDataEntity =new LoginDataEntity(CalreviaListener.ResultDefine.ERROR,"");

                        joyCallback.loginCallback(loginDataEntity);
                    }
                }
            });

        } catch (ApiException e) {

            writeError("firebaseAuthWithGoogle error:"+e);

            LoginDataEntity  loginDataEntity =new LoginDataEntity(CalreviaListener.ResultDefine.ERROR,e.getMessage());
            joyCallback.loginCallback(loginDataEntity);
        }
    }

}
