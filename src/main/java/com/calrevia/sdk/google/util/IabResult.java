/*
 * Immutable pair of a billing response code and a message; isSuccess holds for code 0 only, so
 * every nonzero Play code and every negative helper code counts as failure.
 */
package com.calrevia.sdk.google.util;

/**
 * Outcome of an in-app billing operation: the billing response code (0 = success) and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        this.mResponse = response;
        this.mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // e.g. "IabResult: Success (response 0)".
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
