/*
 * Checks the Facebook share and Graph query channels that CalreviaProxy.share dispatches by name.
 * Each test starts the game and calls share with a channel name and either a string or bytes. It
 * then pulls the page the code started for a result and answers it with receiveResult, so the
 * ShareListener outcome can be checked. The Graph test first signs in through the Facebook login
 * page against the AccountServer stub, and reads results from both the share listener and the
 * login callback.
 */
package com.calrevia.platform.facebook;

import static com.facebook.share.widget.ShareDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.calrevia.TestSupport;
import com.calrevia.sdk.CalreviaProxy;
import com.calrevia.sdkbase.define.CalreviaListener.ShareListener;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.stubs.AccountServer;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    final List<String> got = new ArrayList<>();
    /**
     * Each outcome is recorded as result name, colon, message, so a success with no message reads
     * "SUCCESS:".
     */
    final ShareListener l = (r, m) -> got.add(r + ":" + m);
    ShadowActivity start() throws Exception {
        return shadowOf(TestSupport.startGame().get());
    }

    /** The share page the code started, after checking its content type. */
    Intent page(ShadowActivity a, String type) {
        // Takes the next page started for a result off the shadow's queue, so two calls return two
        // different pages.
        Intent i = a.getNextStartedActivityForResult().intent;
        assertEquals(ACTION_SHARE, i.getAction());
        assertEquals(type, i.getStringExtra(EXTRA_CONTENT_TYPE));
        return i;
    }

    void answer(ShadowActivity a, Intent page, int code, Intent data) {
        // Delivers the answer to the activity, then drains the main looper so the listener call
        // posted from it runs.
        a.receiveResult(page, code, data);
        TestSupport.idle();
    }

    @Test
    public void linkShareReachesPageAndReportsSuccess() throws Exception {
        ShadowActivity a = start();
        CalreviaProxy.getInstance().share("fb_share_link", "https://share.test/a?b=1", l);
        Intent i = page(a, "link");
        assertEquals("https://share.test/a?b=1", i.getStringExtra(EXTRA_LINK_URL));
        // Nothing reaches the listener until the page answers.
        assertTrue(got.isEmpty());
        answer(a, i, Activity.RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, "p1"));
        // The post id "p1" in the answer does not appear in the message, which stays empty.
        assertEquals(Arrays.asList("SUCCESS:"), got);
    }

    @Test
    public void cancelAndErrorReachLatestListener() throws Exception {
        ShadowActivity a = start();
        List<String> first = new ArrayList<>();
        CalreviaProxy.getInstance().share("fb_share_link", "https://share.test/one", (r, m) -> first.add(r + ""));
        Intent i = page(a, "link");
        // the latest share's listener gets the outcome
        CalreviaProxy.getInstance().share("fb_share_link", "https://share.test/two", l);
        // The second page, taken off the queue here, is cancelled, which reports CANCER with an
        // empty message.
        answer(a, page(a, "link"), Activity.RESULT_CANCELED, null);
        // An error extra under RESULT_OK still reports ERROR, carrying the extra's text.
        answer(a, i, Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "page failed"));
        assertEquals(Arrays.asList("CANCER:", "ERROR:page failed"), got);
        assertTrue(first.isEmpty());
    }

    @Test
    public void videoShareOfLocalUri() throws Exception {
        ShadowActivity a = start();
        String uri = "content://media/external/video/media/42";
        CalreviaProxy.getInstance().share("fb_share_vedio", uri, l);
        Intent i = page(a, "video");
        assertEquals(uri, i.getStringExtra(EXTRA_VIDEO_URI));
        answer(a, i, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("SUCCESS:"), got);
    }

    @Test
    public void imageShareOfDecodedPng() throws Exception {
        ShadowActivity a = start();
        // A 7 by 3 bitmap is encoded to PNG bytes. The photo size "7x3" on the page shows the code
        // decoded those bytes back to the same width and height.
        Bitmap bmp = Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        CalreviaProxy.getInstance().share("fb_share_img", png.toByteArray(), l);
        Intent i = page(a, "photo");
        assertEquals(Arrays.asList("7x3"), i.getStringArrayListExtra(EXTRA_PHOTO_SIZES));
        answer(a, i, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("SUCCESS:"), got);
    }

    /** Signs in through the Facebook page and waits for the account server's answer. */
    void fbLogin(ShadowActivity a, List<String> logins, String id, String name) throws Exception {
        // The count is taken before the login so the wait below ends on exactly the next login
        // result.
        int n = logins.size();
        CalreviaProxy.getInstance().login("4");
        Intent i = a.getNextStartedActivityForResult().intent;
        answer(a, i, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, id)
                .putExtra(LoginManager.EXTRA_TOKEN, "t" + id).putExtra(LoginManager.EXTRA_NAME, name)
                .putExtra(LoginManager.EXTRA_EMAIL, id + "@fb.test"));
        TestSupport.await(() -> logins.size() > n);
        // The message itself is the assertion text, so a failure shows what came back.
        assertTrue(logins.get(n), logins.get(n).startsWith("SUCCESS:") && logins.get(n).contains("\"channel\":4"));
    }

    @Test
    public void graphQueriesAfterFacebookLogin() throws Exception {
        AccountServer.start();
        ShadowActivity a = start();
        List<String> logins = new ArrayList<>();
        CalreviaProxy.getInstance().registerLoginCallback((r, m) -> logins.add(r + ":" + m));
        // Two sign-ins leave fbMe7 as the current user. The friend list below holds the earlier
        // fbFriend9 and not the current user.
        fbLogin(a, logins, "fbFriend9", "Friend Nine");
        fbLogin(a, logins, "fbMe7", "Me Seven");

        // myinfo: a login callback with the Graph answer, which logs in at the account server again
        CalreviaProxy.getInstance().share("fb_query_myinfo", "", l);
        // The myinfo answer arrives on the login callback as the third login result.
        TestSupport.await(() -> logins.size() > 2);
        assertTrue(logins.get(2).startsWith("SUCCESS:"));
        assertNotEquals(logins.get(1), logins.get(2)); // a new token

        // friend list: to the share listener; a friend without a name fails it
        CalreviaProxy.getInstance().share("fb_query_friend_list", "", l);
        // The friend list is asserted after one drain, without await.
        TestSupport.idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("SUCCESS:[") && got.get(0).contains("{\"openId\":\"fbFriend9\",\"nickName\":\"Friend Nine\"}") && !got.get(0).contains("fbMe7"));
        // A sign-in without a name puts a nameless friend in the next list, which fails the whole
        // query. Logins now number five: the two above, myinfo, and these two.
        fbLogin(a, logins, "fbNameless", null);
        fbLogin(a, logins, "fbMe7", "Me Seven");
        CalreviaProxy.getInstance().share("fb_query_friend_list", "", l);
        TestSupport.idle();
        assertTrue(got.get(1), got.get(1).startsWith("ERROR:"));
        assertEquals(5, logins.size());

        // after logout: the friend list fails, and the Graph error of myinfo reaches the login listener
        CalreviaProxy.getInstance().logout();
        // After logout the friend list fails at once, before any drain.
        CalreviaProxy.getInstance().share("fb_query_friend_list", "", l);
        assertTrue(got.get(2), got.get(2).startsWith("ERROR:"));
        CalreviaProxy.getInstance().share("fb_query_myinfo", "", l);
        TestSupport.idle();
        // The myinfo failure goes to the login callback as its sixth result, with the SDK's
        // login-failed text, not to the share listener.
        assertEquals("ERROR:" + LanguageManager.getInstance().sdkLoginFailed(), logins.get(5));
    }

    /** The first log line containing part, with its level. */
    String logged(String part) {
        // Returns the first match with its level after " @", for example "... @6" for Log.ERROR.
        // With no match the empty string fails the endsWith checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) {
                return item.msg + " @" + item.type;
            }
        }
        return "";
    }

    @Test
    public void undefinedChannelsAreOnlyLogged() throws Exception {
        ShadowActivity a = start();
        // Clearing the log keeps lines written during startup from matching.
        ShadowLog.clear();
        CalreviaProxy.getInstance().share("fb_share_nothing", "https://share.test/x", l);
        CalreviaProxy.getInstance().share("fb_share_nothing", new byte[] {1}, l);
        // a known channel through the other form is not a share either
        CalreviaProxy.getInstance().share("fb_share_img", "https://share.test/y", l);
        CalreviaProxy.getInstance().share("fb_share_link", new byte[] {2}, l);
        TestSupport.idle();
        // Null means none of the four calls started a page.
        assertNull(a.getNextStartedActivityForResult());
        assertTrue(got.isEmpty());
        assertTrue(logged("type \"fb_share_nothing\" is not defined").endsWith("@" + Log.ERROR));
        assertTrue(logged("type：fb_share_img").endsWith("@" + Log.ERROR));
        assertTrue(logged("type：fb_share_link").endsWith("@" + Log.ERROR));
    }
}
