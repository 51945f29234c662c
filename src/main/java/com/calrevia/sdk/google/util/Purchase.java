/*
 * Parses Play's purchase JSON once, in the constructor, into immutable fields, keeping the raw
 * JSON and the signature unchanged beside them. optString makes every absent key "" rather than
 * null.
 */
package com.calrevia.sdk.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as reported by Google Play: the purchase data JSON and its signature.
 */
public class Purchase {
    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final String mToken;
    private final String mDeveloperPayload;
    private final String mOriginalJson;
    private final String mSignature;

    /** Parses Google Play's INAPP_PURCHASE_DATA JSON; throws when it is not a JSON object. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // Malformed or non-object input throws JSONException, which IabHelper reports as -1002.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.mOrderId = o.optString("orderId");
        this.mPackageName = o.optString("packageName");
        this.mSku = o.optString("productId");
        // Prefers "token" and falls back to "purchaseToken"; e.g. {"purchaseToken":"abc"} gives
        // "abc", and with neither key the token is "", which consumeAsync rejects as -1007.
        this.mToken = o.optString("token", o.optString("purchaseToken"));
        this.mDeveloperPayload = o.optString("developerPayload");
        this.mOriginalJson = jsonPurchaseInfo;
        this.mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        // Only the raw JSON is printed, not the signature.
        return "PurchaseInfo(type:inapp):" + mOriginalJson;
    }
}
