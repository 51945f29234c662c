/*
 * Robolectric tests run Google Play in-app purchases through the SDK proxy, with
 * BillingServiceStandIn answering the billing calls. Helpers bind the billing service (bill),
 * start the game and log in as guest (start), request a purchase (call, buy) and deliver the
 * purchase page's result to the game activity (pay); own and owned seed and read items held but
 * not consumed. Callback results land in the shared out list in arrival order, so tests clear it
 * between steps and compare it with the expected sequence.
 */
package com.calrevia.sdk.google;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.BillingServiceStandIn;
import com.calrevia.TestSupport;
import com.calrevia.rosdk.MainActivity;
import com.calrevia.sdk.CalreviaProxy;
import com.calrevia.sdk.google.util.IabHelper;
import com.calrevia.sdkbase.Calrevia;
import com.calrevia.stubs.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Login results as "login RESULT" and purchase results as enum names, in arrival order; the
     * waits end once it is non-empty.
     */
    private final List<String> out = new ArrayList<>();
    /**
     * Message of the latest purchase callback; on SUCCESS it is the order id.
     */
    private String msg;
    private Application app;
    private BillingServiceStandIn billing;
    private MainActivity game;

    /** Registers the billing stand-in with Robolectric, as Play would provide it; must precede start. */
    private void bill() {
        app = RuntimeEnvironment.getApplication();
        billing = new BillingServiceStandIn(app);
        // The package manager must resolve this bind intent and bindService must hand back
        // billing, or purchases answer ERROR as the last test shows.
        Intent bind = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.VENDING_PACKAGE);
        ResolveInfo r = new ResolveInfo();
        r.serviceInfo = new ServiceInfo();
        r.serviceInfo.packageName = IabHelper.VENDING_PACKAGE;
        r.serviceInfo.name = "Billing";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, r);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(IabHelper.VENDING_PACKAGE, "Billing"), billing);
    }

    /** Starts the game and logs in as guest. */
    private void start() throws Exception {
        AccountServer.start();
        app = RuntimeEnvironment.getApplication();
        game = TestSupport.startGame().get();
        CalreviaProxy.getInstance().registerLoginCallback((r, m) -> out.add("login " + r));
        CalreviaProxy.getInstance().login();
        TestSupport.await(() -> !out.isEmpty());
        assertEquals("login SUCCESS", out.remove(0));
    }

    private void call(String sku, String goods) {
        // Price 100 in USD; the result's enum name goes to out and its message to msg.
        CalreviaProxy.getInstance().purchase(sku, 100, "USD", goods, (r, m) -> {
            out.add(r.name());
            msg = m;
        });
    }

    /** Buys sku as the game does; returns the purchase page opened (null if none) once the page or an answer came. */
    private Intent buy(String sku) throws Exception {
        call(sku, "{\"role_id\":\"r1\",\"server_id\":\"s1\"}");
        // Waits for whichever comes first, a callback answer as on refusal or the page launch;
        // peek leaves the launch in place for getNextStartedActivity to take.
        TestSupport.await(() -> !out.isEmpty() || shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The purchase page answers (paid when set) to the main activity; returns its result data. */
    private Intent pay(Intent page, boolean paid) throws Exception {
        // The code is read while the page is open, RESULT_OK when paid and RESULT_CANCELED
        // otherwise; purchaseResult then closes the page and receiveResult hands both to the game
        // as the page's activity result.
        billing.setNextPurchasePaid(paid);
        int code = billing.purchaseResultCode();
        Intent data = billing.purchaseResult();
        shadowOf(game).receiveResult(page, code, data);
        TestSupport.await(() -> !out.isEmpty());
        return data;
    }

    /** Owns sku as if bought earlier and never consumed. */
    private void own(String sku) throws Exception {
        // Opens and pays a page without telling the game, so the package owns sku, with payload
        // "earlier", until something consumes it.
        billing.getBuyIntent(3, app.getPackageName(), sku, "inapp", "earlier");
        billing.setNextPurchasePaid(true);
        billing.purchaseResult();
    }

    private boolean owned(String sku) {
        return billing.isOwned(app.getPackageName(), sku);
    }

    @Test
    public void paidPurchaseSucceedsWithOrderIdAndUnpaidIsCancelled() throws Exception {
        bill();
        start();
        Intent page = buy("gem_100");
        // The page's developer payload is the order id that SUCCESS later reports as its message.
        String order = page.getStringExtra(BillingServiceStandIn.EXTRA_PAYLOAD);
        assertEquals("gem_100", page.getStringExtra(BillingServiceStandIn.EXTRA_SKU));
        String data = pay(page, true).getStringExtra("INAPP_PURCHASE_DATA");
        assertEquals(List.of("SUCCESS"), out);
        assertEquals(order, msg);
        // A successful purchase is consumed, so the item is no longer owned.
        assertFalse(owned("gem_100"));
        // The order check accepts the purchase data but not the same data with its order id
        // replaced by "CR1".
        assertEquals(200, Calrevia.checkOrder("google", data, "sig").getCode());
        assertNotEquals(200, Calrevia.checkOrder("google", data.replace(order, "CR1"), "sig").getCode());

        out.clear();
        page = buy("gem_500");
        assertEquals("gem_500", page.getStringExtra(BillingServiceStandIn.EXTRA_SKU));
        // An unpaid page answers RESPONSE_CODE 1, reported as CANCER, and leaves nothing owned.
        pay(page, false);
        assertEquals(List.of("CANCER"), out);
        assertFalse(owned("gem_500"));
    }

    @Test
    public void ownedItemIsConsumedThenBoughtAgain() throws Exception {
        bill();
        own("gem_100");
        start();
        // Items already owned are consumed during start.
        assertFalse(owned("gem_100"));
        own("gem_100");
        // Buying a sku that is still owned consumes it and opens no page; the next buy then opens
        // a page and succeeds.
        call("gem_100", "{}");
        TestSupport.await(() -> !owned("gem_100"));
        assertFalse(owned("gem_100"));
        assertNull(shadowOf(app).getNextStartedActivity());
        out.clear();
        pay(buy("gem_100"), true);
        assertEquals(List.of("SUCCESS"), out);
    }

    @Test
    public void missingBillingRefusedOrderAndBadGoodsInfo() throws Exception {
        // Without bill() no billing service binds, so the purchase answers ERROR and opens no
        // page.
        start();
        assertNull(buy("gem_100"));
        assertEquals(List.of("ERROR"), out);

        out.clear();
        bill();
        start();
        // Goods info that is not a JSON object makes the order request log a params error.
        call("gem_100", "gem_100");
        TestSupport.idle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("getOrder params error, gem_100")));
        // After logout a purchase answers ERROR before any page opens.
        CalreviaProxy.getInstance().logout();
        assertNull(buy("gem_100"));
        assertEquals(List.of("ERROR"), out);
    }
}
