// Stand-in for Play services' GoogleSignInOptions (stubs/, not the vendor's code).
package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' GoogleSignInOptions: which account data a sign-in asks for. */
public class GoogleSignInOptions {
    /** Account id and profile (display name); no email, no id token. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions base) {
            serverClientId = base.serverClientId;
            email = base.email;
        }

        /** The account id is always given; kept for the callers' sake. */
        public Builder requestId() {
            return this;
        }

        /** Ask for an id token whose audience is this (web) client id. */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email);
        }
    }
}
