// Stand-in for Firebase's GoogleAuthProvider (stubs/, not the vendor's code).
package com.google.firebase.auth;

/** Stand-in for Firebase's GoogleAuthProvider: wraps a Google id token as a credential. */
public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    /** The access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
