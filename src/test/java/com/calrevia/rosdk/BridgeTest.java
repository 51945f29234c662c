/*
 * Drives SDKManager's string bridge, where GetSDKArg answers a named query with a string and
 * OnSDKTextEvent handles a named event. It also covers the helpers the game module uses beside the
 * bridge. The tests cover the LebianSdk download state, HTTP DNS lookups, Firebase data messages
 * forwarded to the game, and statistics modules set up at start. They also cover the vibrator,
 * resource ids by name and a system-property wrapper. Tests that use the bridge call
 * TestSupport.startGame first, so the SDKManager instance and its activity are fresh.
 */
package com.calrevia.rosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.calrevia.TestSupport;
import com.calrevia.rosdk.utility.SystemProperties;
import com.excelliance.lbsdk.LebianSdk;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static String arg(String name, String data) {
        return SDKManager.GetInstance().GetSDKArg(name, data);
    }

    private static void ev(String name, String data) {
        SDKManager.GetInstance().OnSDKTextEvent(name, data);
    }

    @Test
    public void leBianEventsAndQueries() throws Exception {
        Activity a = TestSupport.startGame().get();
        // The stub's total size is set to 1048576 bytes before any query.
        LebianSdk.setTotalSize(a, 1048576);
        // Before anything is downloaded the package counts as small and unfinished, with the total
        // set above and nothing downloaded yet.
        assertEquals(Arrays.asList("true", "false", "1048576", "0"),
                Arrays.asList(arg("IsSmallPkg", ""), arg("IsDownloadFinished", ""), arg("GetTotalSize", ""), arg("GetCurrentDlSize", "")));
        assertEquals(new File(a.getFilesDir(), "lebian/res").getAbsolutePath(), arg("GetResCachePath", ""));

        // With download closed, the full-resource request leaves the package small, and a
        // single-file request answers false.
        ev("CloseDownload", "");
        ev("DownloadFullRes", "");
        assertEquals("true", arg("IsSmallPkg", ""));
        assertEquals("false", arg("SingleFileDownload", "maps/m1.pak"));
        // Once download is opened the package is full and finished, with the downloaded size equal
        // to the total of 1048576.
        ev("OpenDownload", "");
        assertEquals(Arrays.asList("false", "true", "1048576"),
                Arrays.asList(arg("IsSmallPkg", ""), arg("IsDownloadFinished", ""), arg("GetCurrentDlSize", "")));
        assertEquals("true", arg("SingleFileDownload", "maps/m1.pak"));
        // A single file that succeeded is found under the cache path at the same relative name.
        assertTrue(new File(arg("GetResCachePath", ""), "maps/m1.pak").isFile());

        ev("TwiceLoad", "");
        ev("TwiceLoad", "");
        // Each TwiceLoad event adds one, so two events give 2.
        assertEquals(2, LebianSdk.getTwiceLoadCount(a));
        ev("SetResExtracting", "true");
        assertTrue(LebianSdk.isResExtracting(a));
        // Only the lowercase text "true" turns extraction on; "True" turns it off, so the
        // comparison is case-sensitive.
        ev("SetResExtracting", "True");
        assertFalse(LebianSdk.isResExtracting(a));
    }

    @Test
    public void httpDnsAnswersType1700() throws Exception {
        TestSupport.startGame();
        String ip = InetAddress.getByName("api.staging.example").getHostAddress();
        // The host resolves to a loopback address in this environment, which gives the expected
        // answer below.
        assertTrue(ip.startsWith("127."));
        // A type 1700 query answers with the address, an underscore and 0.
        assertEquals(ip + "_0", arg("GetHttpDns", "{\"type\":\"1700\",\"domain\":\"api.staging.example\"}"));
        // A domain that does not resolve answers "0_0".
        assertEquals("0_0", arg("GetHttpDns", "{\"type\":\"1700\",\"domain\":\"nowhere.invalid\"}"));
        // A missing type, a missing domain or another type answers the empty string.
        assertEquals("", arg("GetHttpDns", "{\"domain\":\"api.staging.example\"}"));
        assertEquals("", arg("GetHttpDns", "{\"type\":\"1700\"}"));
        assertEquals("", arg("GetHttpDns", "{\"type\":\"1600\",\"domain\":\"api.staging.example\"}"));
    }

    @Test
    public void pushDataMessageReachesGame() throws Exception {
        TestSupport.startGame();
        // The message carries a sender, two custom keys and a notification title.
        Intent msg = new Intent().putExtra(RemoteMessage.KEY_FROM, "sender-5").putExtra("mailId", "m-42")
                .putExtra("kind", "gift").putExtra(RemoteMessage.KEY_NOTIFICATION_TITLE, "Hi");
        Robolectric.buildService(KoreaFirebaseMessagingService.class, msg).create().startCommand(0, 1);
        List<String> got = TestSupport.sentToGame("OnPushNotificationData");
        assertEquals(1, got.size());
        JSONObject data = new JSONObject(got.get(0));
        // Only the two custom keys reach the game; the sender and the title are left out.
        assertEquals(2, data.length());
        assertEquals("m-42", data.getString("mailId"));
        assertEquals("gift", data.getString("kind"));

        Intent note = new Intent().putExtra(RemoteMessage.KEY_NOTIFICATION_BODY, "only a notice");
        Robolectric.buildService(KoreaFirebaseMessagingService.class, note).create().startCommand(0, 2);
        // A message with only a notification body sends nothing more to the game.
        assertEquals(1, TestSupport.sentToGame("OnPushNotificationData").size());
    }

    @Test
    public void statisticsModulesFromLogConfigGetEvents() throws Exception {
        Activity a = TestSupport.startGame().get();
        // Init stores each new module in RecordingStatistics.last, so this is the module that
        // start-up created.
        RecordingStatistics s = RecordingStatistics.last;
        assertSame(a, s.context);
        assertEquals("role-1", s.data);
        StatisticsManager.GetInstance().SentEvent("1003", "{\"amount\":60}");
        StatisticsManager.GetInstance().SentEvent("1006", "{\"mission\":\"m2\"}");
        // Events reach the module in the order sent, each as name, colon, JSON.
        assertEquals(Arrays.asList("1003:{\"amount\":60}", "1006:{\"mission\":\"m2\"}"), s.events);
        boolean logged = false;
        // An ERROR under tag SDKManager mentions NoSuchStatistics, while the recording module
        // still gets its events.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SDKManager")) {
            logged |= l.type == android.util.Log.ERROR && l.msg.contains("NoSuchStatistics");
        }
        assertTrue(logged);
    }

    @Test
    public void vibrateAndCancelOnDeviceVibrator() throws Exception {
        Activity a = TestSupport.startGame().get();
        ShadowVibrator v = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
        // By Android's pattern rules this means wait 0 ms, vibrate 120 ms, pause 80 ms, then
        // vibrate 200 ms. Repeat index 2 loops from the 80 ms pause.
        long[] pattern = {0, 120, 80, 200};
        VibrateManager.Vibrate(pattern, 2);
        assertTrue(v.isVibrating());
        assertArrayEquals(pattern, v.getPattern());
        assertEquals(2, v.getRepeat());
        VibrateManager.Cancel();
        assertFalse(v.isVibrating());
        assertTrue(v.isCancelled());
    }

    @Test
    public void resourceIdsByName() throws Exception {
        Activity a = TestSupport.startGame().get();
        Application app = a.getApplication();
        int icon = R.drawable.icon_512;
        assertNotEquals(0, icon);
        // Both lookups return the same id for an activity or an application context, and 0 for an
        // unknown name or a null context.
        assertEquals(Arrays.asList(icon, icon, 0, 0, 0),
                Arrays.asList(Utility.GetR(a, "drawable", "icon_512"), Utility.GetR(app, "drawable", "icon_512"),
                        Utility.GetR(a, "drawable", "no_such_icon"), Utility.GetR((Activity) null, "drawable", "icon_512"),
                        Utility.GetR((Application) null, "drawable", "icon_512")));
        assertEquals(Arrays.asList(icon, icon, 0, 0, 0),
                Arrays.asList(com.calrevia.rosdk.utility.Utility.getR(a, "drawable", "icon_512"),
                        com.calrevia.rosdk.utility.Utility.getR(app, "drawable", "icon_512"),
                        com.calrevia.rosdk.utility.Utility.getR(a, "drawable", "no_such_icon"),
                        com.calrevia.rosdk.utility.Utility.getR((Activity) null, "drawable", "icon_512"),
                        com.calrevia.rosdk.utility.Utility.getR((Application) null, "drawable", "icon_512")));
    }

    @Test
    public void systemPropertiesReadPlatformWithDefaults() {
        // The wrapper reads the overrides set on the shadow.
        ShadowSystemProperties.override("calrevia.flag", "true");
        ShadowSystemProperties.override("calrevia.big", "8589934592");
        // "35" is the SDK level of this Robolectric run. With the key present, the default "1" is
        // ignored.
        assertEquals("35", SystemProperties.get("ro.build.version.sdk"));
        assertEquals("35", SystemProperties.get("ro.build.version.sdk", "1"));
        assertEquals(35, SystemProperties.getInt("ro.build.version.sdk", 1));
        // 8589934592 is 2 to the 33rd, beyond int range, so getLong must keep it as a long.
        assertEquals(8589934592L, SystemProperties.getLong("calrevia.big", 1));
        assertTrue(SystemProperties.getBoolean("calrevia.flag", false));
        // For a missing key get returns the empty string, and the other readers return the default
        // given.
        assertEquals("", SystemProperties.get("calrevia.none"));
        assertEquals("d", SystemProperties.get("calrevia.none", "d"));
        assertEquals(7, SystemProperties.getInt("calrevia.none", 7));
        assertEquals(9L, SystemProperties.getLong("calrevia.none", 9));
        assertTrue(SystemProperties.getBoolean("calrevia.none", true));
    }
}
