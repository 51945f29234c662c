// Stand-in for Play services' ApiException (stubs/, not the vendor's code).
package com.google.android.gms.common.api;

/** Stand-in for Play services' ApiException: a failed call's status code; message is "code: text". */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + (message == null ? "" : message));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
