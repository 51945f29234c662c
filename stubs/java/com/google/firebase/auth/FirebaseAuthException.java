// Stand-in for Firebase's FirebaseAuthException (stubs/, not the vendor's code).
package com.google.firebase.auth;

/** Stand-in for Firebase's FirebaseAuthException: a failed sign-in with an error code. */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
