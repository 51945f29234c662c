/*
 * Keeps setup, operation and teardown state for one Play billing connection. Calls follow an
 * order: construct, startSetup, and only after its listener reports success queryInventoryAsync,
 * launchPurchaseFlow or consumeAsync, then dispose; out-of-order calls throw IllegalStateException
 * rather than reaching a listener. A single slot, mAsyncOperation, is taken by flagStartAsync and
 * freed by flagEndAsync: query and consume free it in the runnable posted to the main looper,
 * while a successful purchase launch keeps it until handleActivityResult. Outcomes are IabResult
 * values carrying Play's response codes or this class's negative codes.
 */
package com.calrevia.sdk.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

import org.json.JSONException;

/**
 * Client for Google Play's in-app billing service (API version 3, one-time "inapp" items).
 * Binds the Play billing service, queries the owned item, launches the purchase page and consumes
 * purchases. Service calls run on the calling (main) thread; query and consume results are posted
 * to the main looper. Only one async operation (query, purchase, consume) may run at a time.
 * Purchase signatures are not verified locally: the game server checks orders.
 */
public class IabHelper {
    /**
     * Codes 0 to 8 are Play's own answers; the negative codes are produced only inside this class
     * for local failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_RESULT = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * The same action and package serve both the resolve check and the bind in startSetup.
     */
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String VENDING_PACKAGE = "com.android.vending";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    private final Context mContext;
    /**
     * Tied to the main looper whatever thread builds the helper, so query and consume results
     * always land there.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    /**
     * True only after the connected service answered isBillingSupported with 0; dispose sets it
     * back to false.
     */
    private boolean mSetupDone;
    /**
     * One-way: once set, checkNotDisposed throws and a late service connection is ignored.
     */
    private boolean mDisposed;
    /** Name of the running async operation, null when none runs. */
    private String mAsyncOperation;
    private ServiceConnection mServiceConn;
    /**
     * Null until the service connects and again after it disconnects; service() turns that null
     * into a RemoteException.
     */
    private IInAppBillingService mService;
    /**
     * Request code of the pending purchase; it is not cleared afterwards, so the listener field
     * alone marks a purchase in flight.
     */
    private int mRequestCode;
    /**
     * Non-null only between a successful launch and the matching handleActivityResult.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** Thrown when an async operation starts (or dispose is called) while another one runs. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        /** Gets the owned in-app item on success; a failure when none is owned or on error. */
        void onQueryInventoryFinished(IabResult result, Purchase purchase);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** base64PublicKey is Play's licence key; it is kept for compatibility, nothing is verified locally. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context when there is one, falling back to ctx itself.
        Context app = ctx.getApplicationContext();
        mContext = app != null ? app : ctx;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds the Play billing service and checks billing v3 support for "inapp" items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A failed setup leaves mSetupDone false, so only a successful one blocks a second
        // startSetup call.
        checkNotDisposed();
        if (mSetupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        Intent intent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
        // Checked before binding so a device without the service gets a synchronous answer of 3
        // instead of a connection that never comes.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "billing service unavailable"));
            return;
        }
        // The connection's callbacks arrive later on the main thread, so a successful setup is
        // reported asynchronously, while every failure before binding is reported before
        // startSetup returns.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose the listener is never called.
                if (mDisposed) {
                    return;
                }
                // asInterface gives null for a null binder, which is how onNullBinding ends up
                // reported as unavailable.
                mService = IInAppBillingService.Stub.asInterface(binder);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "billing service unavailable"));
                    return;
                }
                IabResult result;
                try {
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_INAPP);
                    // e.g. response 3 leaves mSetupDone false and reports "Error checking for
                    // billing v3 support: Billing Unavailable".
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful."
                            : "Error checking for billing v3 support: " + describe(response));
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
                logDebug("Setup finished: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // mSetupDone stays true, so later operations pass the setup check and fail in
                // service() with -1001 instead.
                mService = null;
            }

            @Override
            public void onNullBinding(ComponentName name) {
                onServiceConnected(name, null);
            }
        };
        boolean bound;
        try {
            bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // Covers both a false return and a SecurityException; dropping mServiceConn keeps dispose
        // from unbinding a connection that was never registered.
        if (!bound) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "billing service unavailable"));
        }
    }

    /** Unbinds the service. Throws while an async operation runs. */
    public void dispose() throws IabAsyncInProgressException {
        // The slot also covers a launched purchase waiting for its result, so dispose throws until
        // handleActivityResult has run.
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                    + mAsyncOperation + ") is in progress.");
        }
        logDebug("Disposing.");
        if (mServiceConn != null) {
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException ignored) {
                // never bound or already unbound
            }
        }
        // Clearing these means a late connection or purchase result finds nothing to report to.
        mDisposed = true;
        mSetupDone = false;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Lists owned "inapp" items and reports the first one. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Setup is checked before the slot is taken, so this IllegalStateException leaves the slot
        // free.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        IabResult result;
        Purchase owned = null;
        try {
            // Passes no continuation token, so only the first page of owned items is read.
            Bundle b = service().getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = getResponseCode(b);
            List<String> data = response == BILLING_RESPONSE_RESULT_OK
                    ? b.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST) : null;
            // Signatures are read only when the data list exists.
            List<String> signatures = data == null ? null : b.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Error refreshing inventory: " + describe(response));
            } else if (data == null || signatures == null || signatures.size() < data.size()) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad response: purchase lists missing.");
            } else if (data.isEmpty()) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "No owned in-app item.");
            } else {
                // Only the first owned item is parsed, even when several are listed.
                owned = new Purchase(data.get(0), signatures.get(0));
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            }
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase JSON.");
        }
        final IabResult r = result;
        final Purchase p = owned;
        // Even when called on the main thread, the listener runs in a later looper turn; the slot
        // is freed there, so starting another operation before then throws
        // IabAsyncInProgressException.
        mMainHandler.post(() -> {
            flagEndAsync();
            logDebug("Inventory: " + r);
            listener.onQueryInventoryFinished(r, p);
        });
    }

    /**
     * Asks Play for a buy intent and starts the purchase page for result; the outcome arrives through
     * {@link #handleActivityResult}. A refused buy intent (e.g. 7 = already owned) is reported at once.
     */
    @SuppressWarnings("deprecation")
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            // extraData travels to Play as the developer payload of the purchase.
            Bundle b = service().getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(b);
            PendingIntent pendingIntent = response == BILLING_RESPONSE_RESULT_OK
                    ? b.getParcelable(RESPONSE_BUY_INTENT) : null;
            // These failures are reported before the method returns, on the caller's thread.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                failure = new IabResult(response, "Unable to buy item: " + describe(response));
            } else if (pendingIntent == null) {
                failure = new IabResult(IABHELPER_BAD_RESPONSE, "Bad response: no buy intent.");
            } else {
                logDebug("Launching buy intent for " + sku + ", request code " + requestCode);
                // Stored only on the success path, before the page starts, so handleActivityResult
                // can match the result.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returning here keeps the slot held; handleActivityResult frees it.
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            // A page that failed to start sends no result, so the listener is dropped and
            // handleActivityResult will ignore that request code.
            mPurchaseListener = null;
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // Every failure path frees the slot before calling the listener, so the listener may start
        // another operation.
        flagEndAsync();
        logDebug("Purchase failed: " + failure);
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Reports the purchase page's answer to the purchase listener.
     * Returns false when the result is not for the pending purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves the slot and state untouched, so a caller can pass every activity
        // result through here.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Listener and slot are cleared before the listener runs, so it can go straight on to
        // consumeAsync or another purchase.
        mPurchaseListener = null;
        flagEndAsync();
        Bundle extras = data == null ? null : data.getExtras();
        // No data intent gives a null bundle and so -1002; a bundle without RESPONSE_CODE counts
        // as 0.
        int response = getResponseCode(extras);
        String purchaseData = extras == null ? null : extras.getString(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = extras == null ? null : extras.getString(RESPONSE_INAPP_SIGNATURE);
        IabResult result;
        Purchase purchase = null;
        // Cancellation wins: RESULT_CANCELED with code 0, or RESULT_OK with code 1, both give 1
        // and no purchase.
        if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_RESULT, "Unknown purchase result code " + resultCode);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item: " + describe(response));
        } else if (purchaseData == null || signature == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad response: purchase data or signature missing.");
        } else {
            try {
                purchase = new Purchase(purchaseData, signature);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Consumes an owned purchase by its token so the item can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        IabResult result;
        // Purchase reads the token with optString, so a missing token is "", caught here as -1007
        // without calling the service.
        String token = purchase.getToken();
        if (token == null || token.isEmpty()) {
            result = new IabResult(IABHELPER_MISSING_TOKEN, "Purchase is missing a token for sku " + purchase.getSku());
        } else {
            try {
                int response = service().consumePurchase(API_VERSION, mContext.getPackageName(), token);
                // e.g. a response of 8 for gem_100 gives "Error consuming sku gem_100: Item not
                // owned".
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku()
                        : "Error consuming sku " + purchase.getSku() + ": " + describe(response));
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
            }
        }
        final IabResult r = result;
        // The consume itself already ran synchronously on the caller's thread; only the report and
        // the slot release wait for the main looper.
        mMainHandler.post(() -> {
            flagEndAsync();
            listener.onConsumeFinished(purchase, r);
        });
    }

    private IInAppBillingService service() throws RemoteException {
        if (mService == null) {
            // Lets a disconnected service fail through each caller's RemoteException branch as
            // -1001.
            throw new RemoteException("billing service disconnected");
        }
        return mService;
    }

    /** RESPONSE_CODE from a bundle: missing means OK, a missing bundle or a non-number is a bad response. */
    @SuppressWarnings("deprecation")
    private static int getResponseCode(Bundle b) {
        if (b == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        // Read as Object so any numeric type is accepted.
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // e.g. Integer 7 gives 7, Long 0 gives 0, a String gives -1002.
        return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
    }

    private static String describe(int response) {
        switch (response) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
            // e.g. -1002 gives "Error -1002".
            default: return "Error " + response;
        }
    }

    private void checkNotDisposed() {
        if (mDisposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // No queueing: a second operation throws at once rather than waiting.
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        // Does not check that a slot was held, so a second call just logs null.
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = null;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
