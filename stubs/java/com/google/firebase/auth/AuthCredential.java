// Stand-in for Firebase's AuthCredential (stubs/, not the vendor's code).
package com.google.firebase.auth;

/** Stand-in for Firebase's AuthCredential: a provider's id token to sign in with. */
public class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }
}
