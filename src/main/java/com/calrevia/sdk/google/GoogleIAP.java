/*
 * Links the SDK payment interface to the in-app billing helper. purchase turns the JSON addition
 * into parameters and asks the server for an order; on success the order listener calls
 * doPurchase, which launches the billing flow with the order ID. The purchase listener either
 * consumes the bought item and reports success with the stored order ID, or reports cancel or
 * error. init sets up the helper and then queries inventory so that any owned purchase it returns
 * is consumed. mHelper and isInit are shared by all these paths, and onActivityResult must receive
 * the activity results so the purchase flow can finish.
 */
package com.calrevia.sdk.google;

import android.app.Activity;
import android.content.Intent;

import com.calrevia.sdk.google.util.IabHelper;
import com.calrevia.sdk.google.util.IabResult;
import com.calrevia.sdk.google.util.Purchase;
import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.define.Payment;
import com.calrevia.sdkbase.util.JoyLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIAP implements Payment {
    /**
     * Request code given to launchPurchaseFlow; onActivityResult forwards only results that carry
     * this code to the helper.
     */
    private static final int RC_BUY = 10001;
    private static final GoogleIAP instance = new GoogleIAP();
    /**
     * Written only by the setup callback, true on success and false on failure; doPurchase refuses
     * to start while it is false.
     */
    private boolean isInit;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            JoyLogger.i(GoogleIAP.class, " Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                JoyLogger.i(GoogleIAP.class, " Consumption successful. Provisioning.");
            } else {
                JoyLogger.e(GoogleIAP.class, "Error while consuming: " + result);
            }
        }
    };
    /**
     * Runs after an inventory query. On failure it only logs; on success it starts consuming the
     * purchase the query returned.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Purchase purchase) {
            JoyLogger.i(GoogleIAP.class, " QueryInventory finished");
            if (result.isFailure()) {
                JoyLogger.e(GoogleIAP.class, " QueryInventory fail," + result);
                return;
            }
            JoyLogger.i(GoogleIAP.class, " getAllOwnedSkus:" + purchase.getSku());
            consume(purchase);
        }
    };
    private IabHelper mHelper;
    /**
     * Order ID from the latest doPurchase call, reported back on a successful purchase; empty
     * until then.
     */
    private String mOrderID = "";
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                JoyLogger.e(GoogleIAP.class, "Error purchasing: " + result);
                // Already owned: query the inventory to consume it
                if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                    queryInventory();
                    return;
                } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                    Calrevia.purchaseClose(CalreviaListener.ResultDefine.CANCER, result.getMessage());
                    return;
                } else {
                    Calrevia.purchaseClose(CalreviaListener.ResultDefine.ERROR, result.getMessage());
                    return;
                }
            }
            JoyLogger.i(GoogleIAP.class, " Purchase successful");
            // Consumption runs asynchronously, so success is reported with the stored order ID
            // without waiting for it to finish.
            consume(purchase);
            Calrevia.purchaseClose(CalreviaListener.ResultDefine.SUCCESS, mOrderID);
        }
    };

    public static GoogleIAP getInstance() {
        return instance;
    }

    public void init(Activity context, String config) {
        JoyLogger.i(GoogleIAP.class, "init");
        this.mHelper = new IabHelper(context, "");
        this.mHelper.enableDebugLogging(true);
        this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                JoyLogger.i(GoogleIAP.class, "setup finished");
                // Setup can finish after onDestroy has set mHelper to null; this check keeps the
                // callback from querying in that case.
                if (mHelper == null) {
                    return;
                }
                if (result.isSuccess()) {
                    isInit = true;
                    JoyLogger.i(GoogleIAP.class, "setup success, Querying inventory now");
                    queryInventory();
                    return;
                }
                JoyLogger.e(GoogleIAP.class, "setup failed:" + result);
                isInit = false;
            }
        });
    }

    /**
     * The helper runs one async operation at a time; if another is in progress, the query is
     * skipped and the skip is only logged.
     */
    private void queryInventory() {
        try {
            this.mHelper.queryInventoryAsync(this.mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            JoyLogger.e(GoogleIAP.class, "Error querying inventory. Another async operation in progress.");
        }
    }

    void doPurchase(Activity context, String skuName, String orderID) {
        this.mOrderID = orderID;
        JoyLogger.i(GoogleIAP.class, "start doPurchase productID:" + skuName + " orderID:" + orderID);
        // Fails at once with ERROR and an empty message if setup has not succeeded or onDestroy
        // has cleared the helper.
        if (this.mHelper == null || !this.isInit) {
            JoyLogger.e(GoogleIAP.class, "buy product error: has not init success");
            Calrevia.purchaseClose(CalreviaListener.ResultDefine.ERROR, "");
            return;
        }
        try {
            // The order ID is handed to the helper together with the SKU, and the result arrives
            // in mPurchaseFinishedListener.
            this.mHelper.launchPurchaseFlow(context, skuName, RC_BUY, this.mPurchaseFinishedListener, orderID);
        } catch (IabHelper.IabAsyncInProgressException e) {
            JoyLogger.e(GoogleIAP.class, "Error launching purchase flow. Another async operation in progress." + e.getMessage());
            Calrevia.purchaseClose(CalreviaListener.ResultDefine.ERROR, "");
        }
    }

    /**
     * Every key of addition is copied as a string value, then product_id, amount, currency and
     * pay_type are set, replacing any keys with the same name. Example: addition {"role":"7"},
     * productID "gem", amount 100, currency "USD" gives role "7", product_id "gem", amount 100,
     * currency "USD", pay_type "google". If addition is not valid JSON, the error is only logged
     * and no order is requested.
     */
    public void purchase(Activity activity, String productID, int amount, String currency, String addition) {
        Map<String, Object> paramMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(addition);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                paramMap.put(key, jsonObject.getString(key));
            }
            paramMap.put("product_id", productID);
            paramMap.put("amount", amount);
            paramMap.put("currency", currency);
            paramMap.put("pay_type", "google");
            Calrevia.getOrder(paramMap, new GoogleGetOrderListener(activity, productID));
        } catch (JSONException e) {
            JoyLogger.e(Calrevia.class, "getOrder params error, " + addition);
        }
    }

    /**
     * Does nothing once onDestroy has cleared the helper; a busy helper makes it log and skip this
     * consumption.
     */
    private void consume(Purchase purchase) {
        JoyLogger.i(GoogleIAP.class, "start consume");
        if (this.mHelper == null) {
            return;
        }
        try {
            this.mHelper.consumeAsync(purchase, this.mConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            JoyLogger.e(GoogleIAP.class, "Error consuming . Another async operation in progress. product: " + purchase.getSku());
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        switch (requestCode) {
            case RC_BUY:
                this.mHelper.handleActivityResult(requestCode, resultCode, data);
                return;
            default:
                return;
        }
    }

    /**
     * mHelper is cleared even when dispose throws, so consume and doPurchase see no helper
     * afterwards.
     */
    public void onDestroy() {
        JoyLogger.i(GoogleIAP.class, "Destroying helper.");
        if (this.mHelper != null) {
            try {
                this.mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                JoyLogger.e(GoogleIAP.class, "onDestory error:" + e.getMessage());
            }
        }
        this.mHelper = null;
    }
}
