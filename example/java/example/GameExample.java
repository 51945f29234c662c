/*
 * Plays a game script against MainActivity under Robolectric. It first makes the Play billing bind
 * intent resolve and bind to a BillingServiceStandIn, then creates the activity and calls login,
 * user info, purchase and bridge queries in sequence. Every SDK callback goes through answer,
 * which bumps a shared counter, and waitFor(n) idles the main looper until that counter reaches n,
 * so the step numbers are cumulative. The purchase step instead waits for the started purchase
 * page and hands the billing object's result back to the activity.
 */
package example;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.calrevia.rosdk.MainActivity;
import com.calrevia.rosdk.SDKManager;
import com.calrevia.sdk.CalreviaProxy;
import com.calrevia.sdk.google.util.IabHelper;
import com.calrevia.stubs.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game's main activity under Robolectric and plays the Unity game's part: the calls a
 * game script makes. "[Game]" lines are what the SDK answered, "[Unity]" lines what reached the
 * game object. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Counts answers across all steps; atomic because callbacks may arrive on SDK threads while
     * waitFor reads it on the test thread.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @Test
    public void play() throws Exception {
        AccountServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BillingServiceStandIn billing = new BillingServiceStandIn(app);
        // Without this resolve entry, IabHelper.startSetup's queryIntentServices finds nothing and
        // reports billing unavailable (3) without binding.
        Intent bind = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.VENDING_PACKAGE);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = IabHelper.VENDING_PACKAGE;
        service.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, service);
        // Makes bindService on the same intent connect to this component and hand billing to
        // onServiceConnected as the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(IabHelper.VENDING_PACKAGE, "InAppBillingService"), billing);

        // setup() runs onCreate, onStart and onResume, so SDKManager and CalreviaProxy are
        // initialised here.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a count of 0 the loop never runs; only the final idle drains what the activity's
        // startup posted.
        waitFor(0);
        CalreviaProxy sdk = CalreviaProxy.getInstance();
        SDKManager bridge = SDKManager.GetInstance();

        sdk.registerLoginCallback((result, msg) -> answer("login: " + result + " " + msg));
        sdk.login();
        waitFor(1);
        System.out.println("[Game] isLogin: " + sdk.isLogin() + ", language: " + sdk.getLang());
        sdk.getUserInfo((result, data) -> answer("user info: " + result + " " + data));
        waitFor(2);

        sdk.purchase("gem_100", 100, "USD", "{\"role_id\":\"r1\",\"server_id\":\"s1\"}",
                (result, msg) -> answer("purchase: " + result + " " + msg));
        // Polls like waitFor, up to 1000 rounds of 10 ms, but until the purchase page has been
        // started rather than until an answer arrives.
        for (int i = 0; i < 1000 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent page = shadowOf(app).getNextStartedActivity();
        // Delivers the billing object's result code and data through the activity's
        // onActivityResult, under the request code of the started page, which MainActivity
        // forwards to SDKManager and CalreviaProxy.
        shadowOf(game).receiveResult(page, billing.purchaseResultCode(), billing.purchaseResult());
        waitFor(3);

        // GetSDKArg returns the first non-empty module answer, or "" when no module knows the
        // name.
        System.out.println("[Game] GetHttpDns: "
                + bridge.GetSDKArg("GetHttpDns", "{\"type\":\"1700\",\"domain\":\"api.production.example\"}"));
        System.out.println("[Game] IsSmallPkg: " + bridge.GetSDKArg("IsSmallPkg", ""));
        // Text events return nothing here; a module answers, if at all, through
        // SDKManager.MessageNotify.
        bridge.OnSDKTextEvent("DownloadFullRes", "");
        System.out.println("[Game] IsDownloadFinished: " + bridge.GetSDKArg("IsDownloadFinished", ""));
        bridge.OnSDKTextEvent("PayGame", "{\"zoneId\":\"1\",\"price\":60}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(String line) {
        System.out.println("[Game] " + line);
        answers.incrementAndGet();
    }

    /** Lets the SDK's threads and the main looper run until the given number of answers came. */
    private void waitFor(int count) throws InterruptedException {
        // Gives up silently after about 10 s (1000 rounds of 10 ms) and the test goes on; e.g.
        // waitFor(2) with one answer keeps looping until the user info callback runs.
        for (int i = 0; i < 1000 && answers.get() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs even when the count was already reached, so work posted by the last callback also
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
