// Stand-in for Play services' GoogleSignInAccount (stubs/, not the vendor's code).
package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' GoogleSignInAccount: a signed-in Google account. */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** Null unless the options asked for email. */
    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Null unless the options asked for an id token; see {@link GoogleSignIn}. */
    public String getIdToken() {
        return idToken;
    }
}
