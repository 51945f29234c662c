/*
 * Checks what starting MainActivity sets up, and that its later lifecycle calls reach WGPlatform
 * in order.
 */
package com.calrevia.rosdk;

import com.calrevia.TestSupport;
import com.calrevia.sdkbase.CalreviaConf;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityStartsModulesAndForwardsLifecycle() throws Exception {
        ActivityController<MainActivity> game = TestSupport.startGame();

        // Both the SDK manager and the UnityPlayer stub point at the started activity.
        assertSame(game.get(), SDKManager.GetInstance().CurrentActivity);
        assertSame(game.get(), UnityPlayer.currentActivity);
        // These are WGPlatform's calls from start-up, in order, ending with the resume.
        assertEquals(Arrays.asList("Initialized", "WGSetPermission:16777215", "handleCallback", "WGLogin:ePlatform_None", "onResume"),
                WGPlatform.calls);
        assertNotNull(XGPushManager.token);
        assertEquals("XINGE", XGPushManager.account);
        assertNotNull(MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        assertEquals("google", CalreviaConf.getInstance().getMetaInfo("Calrevia.PayChannel"));
        assertEquals("ro_game", CalreviaConf.getInstance().getMetaInfo("Calrevia.GameCode"));

        // Cleared so the list below holds only the lifecycle forwarding.
        WGPlatform.calls.clear();
        game.pause().stop().restart().start().resume();
        TestSupport.idle();
        // Called directly with request code 7 and result 0, which is recorded as "7,0".
        game.get().onActivityResult(7, 0, null);
        game.pause().stop().destroy();
        // "onDestory" is the name as recorded.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onActivityResult:7,0", "onPause", "onStop", "onDestory"),
                WGPlatform.calls);
        // Neither start-up nor the lifecycle sends a PayCallback to the game.
        assertTrue(TestSupport.sentToGame("PayCallback").isEmpty());
    }
}
