/*
 * Every test starts the game, then the AccountServer stub, and registers put as the login
 * callback. Results from logins, and from the other listeners passed as this::put, therefore land
 * in one shared list. res waits for and removes the oldest entry, while ok and logged check a
 * success. page answers the sign-in page the code started, either as an activity result or by
 * opening a provider page. Each result reads as the result name, a space and the message, so one
 * list gives the order in which all jobs finished.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calrevia.TestSupport;
import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.define.CalreviaAccountInfo;
import com.calrevia.sdkbase.define.CalreviaListener.ResultDefine;
import com.calrevia.sdkbase.define.HttpDataEntity;
import com.calrevia.sdkbase.lang.CalreviaLang;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.stubs.AccountServer;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.internal.GenericIdpActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Vector;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.facebook.login.LoginManager.*;
import static com.google.android.gms.auth.api.signin.GoogleSignIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the game's side: guest / Facebook / Google / Apple login, logout, bind, switch, user info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Vector is synchronized, as results may be added by threads other than the test's.
     */
    private final List<String> got = new Vector<>();
    private final CalreviaProxy p = CalreviaProxy.getInstance();
    /**
     * The nanoTime suffix gives each test instance its own ids on the account server.
     */
    private final String u = "acct" + System.nanoTime();
    private CalreviaLang lang;
    private Activity game;

    @Before
    public void start() throws Exception {
        // startGame runs first since it clears Calrevia's static listener fields; the callback is
        // registered afterwards.
        game = TestSupport.startGame().get();
        AccountServer.start();
        lang = LanguageManager.getInstance();
        p.registerLoginCallback(this::put);
    }

    private void put(ResultDefine r, String m) {
        got.add(r + " " + m);
    }

    /** The next result any listener got. */
    private String res() throws Exception {
        TestSupport.await(() -> !got.isEmpty());
        // Removing the entry means the next call gets the next result.
        return got.remove(0);
    }

    private String ok() throws Exception {
        String r = res();
        assertTrue(r, r.startsWith("SUCCESS "));
        // Drops the 8 characters of "SUCCESS ", leaving the JSON body.
        return r.substring(8);
    }

    /** A login SUCCESS; waits for its welcome to name. */
    private JSONObject logged(String name) throws Exception {
        JSONObject j = new JSONObject(ok());
        // The welcome toast is the loginSuccess text formatted with the name. The token in the
        // answer must equal the one kept in the config.
        String w = String.format(lang.loginSuccess(), name);
        TestSupport.await(() -> ShadowToast.showedToast(w));
        assertTrue(w, ShadowToast.showedToast(w));
        assertEquals(CalreviaConf.getInstance().getToken(), j.getString("token"));
        return j;
    }

    /** Answers the sign-in page started from a: as its result, or (a provider page) by opening it. */
    private void page(Activity a, int code, String... kv) {
        // With no component the intent is a page answered through onActivityResult. With a
        // component it names a provider page, which is opened with the extras.
        Intent i = shadowOf(a).getNextStartedActivity(), d = new Intent();
        // kv holds key, value pairs; an odd length throws when the last key has no value.
        for (int k = 0; k < kv.length; k += 2) {
            d.putExtra(kv[k], kv[k + 1]);
        }
        if (i.getComponent() != null) {
            Robolectric.buildActivity(GenericIdpActivity.class, i.putExtras(d)).create();
        } else {
            shadowOf(a).receiveResult(i, code, d);
        }
    }

    private void fb(Activity a, String id) {
        // Builds a Facebook answer for id, with token "t" + id, name "N" + id and an email at
        // fb.test.
        page(a, RESULT_OK, EXTRA_USER_ID, id, EXTRA_TOKEN, "t" + id, EXTRA_NAME, "N" + id, LoginManager.EXTRA_EMAIL, id + "@fb.test");
    }

    private void guest() throws Exception {
        // The toast count is taken first so the wait ends on the welcome of this login.
        int n = ShadowToast.shownToastCount();
        p.login();
        ok();
        TestSupport.await(() -> ShadowToast.shownToastCount() > n);
    }

    private CalreviaAccountInfo info() throws Exception {
        p.getUserInfo(this::put);
        // The body is read into HttpDataEntity, and its data into the account info.
        return new CalreviaAccountInfo(new HttpDataEntity(ok()).getData());
    }

    @Test
    public void guestLogin() throws Exception {
        p.login();
        JSONObject j = new JSONObject(ok());
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A guest login reports channel 3 and records it as the last channel.
        assertEquals(3, j.getInt("channel"));
        assertEquals(CalreviaConf.getInstance().getToken(), j.getString("token"));
        assertTrue(p.isLogin());
        assertEquals(3, CalreviaConf.getInstance().getLastLoginChannel());
        // The welcome toast names the account as user info reports it.
        assertEquals(String.format(lang.loginSuccess(), info().getAccountName()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginClearsTokenAndChannel() throws Exception {
        guest();
        assertTrue(p.isLogin());
        assertEquals(3, CalreviaConf.getInstance().getLastLoginChannel());
        p.login("4");
        // An empty Facebook id is refused with an error mentioning identity.
        fb(game, "");
        String r = res();
        assertTrue(r, r.startsWith("ERROR ") && r.contains("identity"));
        // The refusal also drops the earlier guest session: not logged in, and last channel 0.
        assertFalse(p.isLogin());
        assertEquals(0, CalreviaConf.getInstance().getLastLoginChannel());
    }

    @Test
    public void facebookGoogleAndAppleLogins() throws Exception {
        p.login("4");
        fb(game, u);
        assertEquals(4, logged("N" + u).getInt("channel"));
        CalreviaAccountInfo a = info();
        assertEquals(4, a.getChannelID());
        assertEquals(u + "@fb.test", a.getEmail());
        // Entry 2 of the channel list holds the Facebook name.
        assertEquals("N" + u, a.getChannelList().get(2).userName);

        p.login("2");
        // A Google page answer carries id, display name and email, and the login reports channel
        // 2.
        page(game, RESULT_OK, EXTRA_ID, "g" + u, EXTRA_DISPLAY_NAME, "G" + u, GoogleSignIn.EXTRA_EMAIL, u + "@g.test");
        assertEquals(2, logged("G" + u).getInt("channel"));
        a = info();
        assertEquals(2, a.getChannelID());
        assertEquals(u + "@g.test", a.getEmail());
        p.login("2");
        // Signing in again with the same Google id but a new name welcomes the new name, while the
        // account keeps the first one.
        page(game, RESULT_OK, EXTRA_ID, "g" + u, EXTRA_DISPLAY_NAME, "H" + u);
        logged("H" + u);
        assertEquals("G" + u, info().getAccountName());

        p.login("6");
        // The Apple page is a provider page, so the code 0 is unused. The welcome names the email
        // and the channel is 6.
        page(game, 0, GenericIdpActivity.EXTRA_SUB, "a" + u, GenericIdpActivity.EXTRA_EMAIL, u + "@a.test");
        assertEquals(6, logged(u + "@a.test").getInt("channel"));
        assertEquals(6, info().getChannelID());
    }

    @Test
    public void signInCancelAndErrors() throws Exception {
        p.login("4");
        // A cancel reports CANCER with the cancel text.
        page(game, RESULT_CANCELED);
        assertEquals("CANCER " + lang.sdkLoginCancel(), res());
        p.login("4");
        // A Facebook error extra, a Google status code of 7 or an Apple error each report ERROR
        // with the login-failed text, and none leaves a session.
        page(game, RESULT_OK, EXTRA_ERROR, "boom");
        assertEquals("ERROR " + lang.sdkLoginFailed(), res());
        p.login("2");
        page(game, RESULT_OK, EXTRA_STATUS_CODE, "7");
        assertEquals("ERROR " + lang.sdkLoginFailed(), res());
        p.login("6");
        page(game, 0, GenericIdpActivity.EXTRA_ERROR, "boom");
        assertEquals("ERROR " + lang.sdkLoginFailed(), res());
        assertFalse(p.isLogin());
    }

    @Test
    public void logoutClearsTokenAndFacebook() throws Exception {
        p.login("4");
        fb(game, u);
        logged("N" + u);
        String before = info().toString();
        // Logout also clears Facebook's current access token.
        p.logout();
        assertFalse(p.isLogin());
        assertNull(AccessToken.getCurrentAccessToken());
        p.login("4");
        fb(game, u);
        logged("N" + u);
        // Signing in again with the same Facebook id returns the same account info.
        assertEquals(before, info().toString());
    }

    @Test
    public void bindFacebookToGuest() throws Exception {
        guest();
        // The bind result also goes to put, after guest() has already consumed its own login
        // result.
        p.bindAccount(4, this::put);
        fb(game, u);
        ok();
        CalreviaAccountInfo a = info();
        // The account stays a guest, with its Facebook entry now bound under the Facebook name.
        assertTrue(a.isGuest());
        assertTrue(a.getChannelList().get(2).isBind);
        assertEquals("N" + u, a.getChannelList().get(2).userName);
    }

    @Test
    public void bindRefusedCancelledOrFailed() throws Exception {
        // Facebook id u gets its own account first, and a guest session follows.
        p.login("4");
        fb(game, u);
        logged("N" + u);
        guest();
        p.bindAccount(4, this::put);
        fb(game, u);
        // Binding an id that already has an account is refused.
        assertTrue(res().startsWith("ERROR "));
        p.bindAccount(4, this::put);
        page(game, RESULT_CANCELED);
        assertEquals("CANCER " + lang.sdkLoginCancel(), res());
        p.bindAccount(4, this::put);
        page(game, RESULT_OK, EXTRA_ERROR, "boom");
        // A page error during a bind reports SDKLoginError, where the same error during login
        // reports ERROR.
        assertEquals("SDKLoginError " + lang.sdkLoginFailed(), res());
    }

    @Test
    public void userCenterSwitchAndBind() throws Exception {
        // The user-center page gets a WebView subclass that records each URL loaded, so calls into
        // the page can be counted.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://uc.test/" + u).putExtra("title", "UC")).setup().get();
        List<String> calls = new Vector<>();
        TestSupport.set(web, "mWebView", new WebView(web) {
            @Override
            public void loadUrl(String url) {
                calls.add(url);
                super.loadUrl(url);
            }
        });
        JavaJSBridge b = new JavaJSBridge(web);
        // switchAccount runs with channel "4" and callback id "s1". The Facebook page is then
        // started from the web activity, not the game.
        b.javaFuncWithParams("switchAccount", "4", "s1");
        fb(web, u);
        assertEquals(4, logged("N" + u).getInt("channel"));
        assertTrue(js(web, "s1").contains("\"code\":200"));
        // Exactly one URL, the callback, was loaded, and the page closes itself after the switch.
        assertEquals(1, calls.size());
        assertTrue(web.isFinishing());

        // These are Joy account credentials for channel 5; only the password differs between
        // calls.
        String joy = "{\"channel_id\":5,\"email\":\"" + u + "@joy.test\",\"pwd\":";
        b.javaFuncWithParams("bindJoyAccount", joy + "\"pw1\"}", "b1");
        assertTrue(js(web, "b1").contains("\"code\":200"));
        // After binding, entry 3 of the channel list is bound.
        assertTrue(info().getChannelList().get(3).isBind);
        b.javaFuncWithParams("switchJoyAccount", joy + "\"bad\"}", "s2");
        // A wrong password gives a callback without code 200.
        assertFalse(js(web, "s2").contains("\"code\":200"));
        b.javaFuncWithParams("switchJoyAccount", joy + "\"pw1\"}", "s3");
        assertTrue(js(web, "s3").contains("\"code\":200"));
        // Switching to the bound Joy account logs in on channel 5, still welcomed by the Facebook
        // name.
        assertEquals(5, logged("N" + u).getInt("channel"));
    }

    /** Waits for the page's callback cb and answers what it was given. */
    private String js(WebViewActivity web, String cb) throws Exception {
        // Reads the replacement WebView back from the activity's field.
        WebView v = (WebView) TestSupport.get(WebViewActivity.class, web, "mWebView");
        String call = "javascript:js_callback_with_params('" + cb + "','";
        // Waits until the last loaded URL is a call of the callback. For cb "s1" the prefix is
        // javascript:js_callback_with_params('s1',' and the rest, the payload, is returned.
        TestSupport.await(() -> String.valueOf(shadowOf(v).getLastLoadedUrl()).startsWith(call));
        return shadowOf(v).getLastLoadedUrl().substring(call.length());
    }

    @Test
    public void userInfo() throws Exception {
        p.getUserInfo(this::put);
        // Without a login, user info fails.
        assertTrue(res().startsWith("ERROR "));
        guest();
        CalreviaAccountInfo a = info();
        assertTrue(a.isGuest());
        assertEquals(3, a.getChannelID());
        // A guest has five channel entries, with entry 1 bound and entry 2, Facebook's, not bound.
        assertEquals(5, a.getChannelList().size());
        assertTrue(a.getChannelList().get(1).isBind);
        assertFalse(a.getChannelList().get(2).isBind);
    }
}
