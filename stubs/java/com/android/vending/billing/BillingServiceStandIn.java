// Stand-in for Google Play's billing service (stubs/, not the vendor's code).
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service: owned items kept in memory per package. The purchase
 * page answers unpaid (cancelled) unless a test calls {@link #setNextPurchasePaid(boolean)} first;
 * {@link #purchaseResultCode()} and {@link #purchaseResult()} play the page's activity result.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    /** Action of the purchase page intent wrapped in BUY_INTENT; extras name the package, sku and payload. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_PACKAGE = "packageName";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";

    private record Owned(String data, String signature, String token) {
    }

    private final Context context;
    private final Map<String, Map<String, Owned>> owned = new HashMap<>();
    private boolean nextPurchasePaid;
    /** {package, sku, payload} of the open purchase page, null when none is open. */
    private String[] pending;
    private int lastResultCode = Activity.RESULT_CANCELED;
    private int purchaseCount;

    /** context creates the BUY_INTENT PendingIntent. */
    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** Makes the next purchase page answer paid (true) or cancelled (false, the default). */
    public synchronized void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /** True while the package owns the sku (bought and not consumed). */
    public synchronized boolean isOwned(String packageName, String sku) {
        return ownedBy(packageName).containsKey(sku);
    }

    /** Result code the open page answers (RESULT_OK when paid, else RESULT_CANCELED), or the last one played. */
    public synchronized int purchaseResultCode() {
        if (pending == null) {
            return lastResultCode;
        }
        return nextPurchasePaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /**
     * Plays the open purchase page's answer and closes it. Paid: RESPONSE_CODE 0, INAPP_PURCHASE_DATA
     * (JSON with orderId, packageName, productId, purchaseTime, purchaseState, developerPayload,
     * purchaseToken) and INAPP_DATA_SIGNATURE (SHA-256 hex of the data); the item is then owned until
     * consumed. Unpaid: RESPONSE_CODE 1 (user cancelled).
     */
    public synchronized Intent purchaseResult() {
        if (pending == null) {
            throw new IllegalStateException("No purchase page is open");
        }
        String pkg = pending[0];
        String sku = pending[1];
        String payload = pending[2] == null ? "" : pending[2];
        pending = null;
        Intent result = new Intent();
        if (!nextPurchasePaid) {
            lastResultCode = Activity.RESULT_CANCELED;
            return result.putExtra("RESPONSE_CODE", 1);
        }
        nextPurchasePaid = false;
        purchaseCount++;
        String token = sha256(pkg + "|" + sku + "|" + payload + "|" + purchaseCount);
        String data;
        try {
            data = new JSONObject()
                    .put("orderId", "GPA." + token.substring(0, 4) + "-" + token.substring(4, 8) + "-" + purchaseCount)
                    .put("packageName", pkg)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", payload)
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = sha256(data);
        ownedBy(pkg).put(sku, new Owned(data, signature, token));
        lastResultCode = Activity.RESULT_OK;
        return result.putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle bundle = new Bundle();
        int response = isBillingSupported(apiVersion, packageName, type);
        if (response == 0 && isOwned(packageName, sku)) {
            response = 7;
        }
        bundle.putInt("RESPONSE_CODE", response);
        if (response == 0) {
            pending = new String[] {packageName, sku, developerPayload};
            Intent page = new Intent(ACTION_PURCHASE)
                    .putExtra(EXTRA_PACKAGE, packageName)
                    .putExtra(EXTRA_SKU, sku)
                    .putExtra(EXTRA_PAYLOAD, developerPayload);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, page,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle bundle = new Bundle();
        int response = isBillingSupported(apiVersion, packageName, type);
        bundle.putInt("RESPONSE_CODE", response);
        if (response == 0) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            if ("inapp".equals(type)) {
                for (Map.Entry<String, Owned> e : ownedBy(packageName).entrySet()) {
                    skus.add(e.getKey());
                    data.add(e.getValue().data());
                    signatures.add(e.getValue().signature());
                }
            }
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        }
        return bundle;
    }

    /** 0 and the item no longer owned when the token is known, else 8 (item not owned). */
    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedBy(packageName).values().removeIf(o -> o.token().equals(purchaseToken)) ? 0 : 8;
    }

    private Map<String, Owned> ownedBy(String packageName) {
        return owned.computeIfAbsent(packageName, k -> new LinkedHashMap<>());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
