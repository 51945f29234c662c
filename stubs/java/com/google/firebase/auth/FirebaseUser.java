// Stand-in for Firebase's FirebaseUser (stubs/, not the vendor's code).
package com.google.firebase.auth;

/** Stand-in for Firebase's FirebaseUser: uid, display name and email of a signed-in user. */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    /** Firebase's own id for the user, derived from the provider id and the provider's "sub". */
    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
