/*
 * Robolectric tests drive the SDK's singleton proxy against a started game activity and check the
 * screens it opens: the user center and its login gate, the in-app web page with its toolbar
 * buttons, loading dialog and JavaScript bridge, the agreement dialog, the language setting, and
 * the login panel. Each test starts the game through TestSupport, calls the proxy, then reads what
 * was launched, shown or logged from Robolectric shadows. Launches are taken from the main
 * activity's shadow in the order they were recorded, so each one must be consumed before the next
 * is checked. Background work is waited for with TestSupport.idle or await.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrevia.TestSupport;
import com.calrevia.sdk.ui.LoginActivity;
import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.stubs.AccountServer;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One shared proxy for every call; the tests expect state it keeps, such as the language or a
     * shown agreement, to survive TestSupport.startGame within a test.
     */
    private final CalreviaProxy p = CalreviaProxy.getInstance();

    /**
     * Asks the proxy to open url, takes the launch the main activity recorded and builds the
     * WebViewActivity through setup so its views and WebView exist; getNextStartedActivity
     * consumes the oldest recorded launch, so openUrl must have started exactly this one from
     * main.
     */
    private WebViewActivity page(Activity main, String url, String title) {
        p.openUrl(url, title);
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Looks up logs tagged "CalreviaSDK " plus tag, e.g. "CalreviaSDK JavaJSBridge", and matches
     * any entry whose message contains msg as a substring.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag("CalreviaSDK " + tag).stream().anyMatch(l -> l.msg.contains(msg));
    }

    @Test
    public void userCenterNeedsLoginThenOpensPages() throws Exception {
        AccountServer.start();
        Activity main = TestSupport.startGame().get();
        p.setLang("ja");
        p.showUserCenter();
        TestSupport.idle();
        // Before login the user center only toasts the login-first text in the chosen language and
        // launches nothing.
        assertEquals("まず登録してください", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        p.login();
        // Login finishes in the background against AccountServer, so the test polls until
        // AccountManager reports a session.
        TestSupport.await(() -> AccountManager.getInstance().isLogin());
        p.showUserCenter();
        Intent uc = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), uc.getComponent().getClassName());
        // The user center page is the configured webviweUrl, titled "UserCenter".
        assertEquals(CalreviaConf.getInstance().getUrlDefine().webviweUrl(), uc.getStringExtra("url"));
        assertEquals("UserCenter", uc.getStringExtra("title"));

        WebViewActivity web = page(main, "https://pages.test/notice/7", "Notice 7");
        assertEquals("Notice 7", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView wv = web.findViewById(R.id.m_web_view);
        assertEquals("https://pages.test/notice/7", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(wv.getSettings().getDomStorageEnabled());
        // only the SDK's own pages get the bridge, and their links to other sites open in the browser
        assertNull(shadowOf(wv).getJavascriptInterface("android"));
        // Own URL plus a path returns false, so the WebView keeps loading it; another host returns
        // true and is launched from main with that URL as the intent's data.
        String own = CalreviaConf.getInstance().getUrlDefine().webviweUrl();
        wv = page(main, own, "UserCenter").findViewById(R.id.m_web_view);
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, own + "/#/bind"));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://pages.test/x"));
        assertEquals("https://pages.test/x", shadowOf(main).getNextStartedActivity().getDataString());
        // getDeviceInfo returns a JSON string; token, lang and the game and package codes come
        // from the SDK config and the language set above.
        JSONObject info = new JSONObject(((JavaJSBridge) shadowOf(wv).getJavascriptInterface("android")).getDeviceInfo());
        String token = CalreviaConf.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, info.getString("token"));
        assertEquals("ja", info.getString("lang"));
        assertEquals("ro_game", info.getString("game_code"));
        assertEquals("ro_google", info.getString("package_code"));
        // At SDK level 33, for example, the expected value is "android_33".
        assertEquals("android_" + android.os.Build.VERSION.SDK_INT, info.getString("device_os"));
        // These fields depend on the device, so only non-empty values are required.
        for (String k : new String[] {"device_id", "device_net", "device_ua", "device_ratio"}) {
            assertFalse(k, info.getString(k).isEmpty());
        }

        // A fresh start drops the login session: the user center is gated again even though the
        // earlier login succeeded.
        Activity relaunched = TestSupport.startGame().get();
        p.showUserCenter();
        TestSupport.idle();
        assertEquals("まず登録してください", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(relaunched).getNextStartedActivity());
    }

    @Test
    public void webPageButtonsAndBridgeCalls() throws Exception {
        Activity main = TestSupport.startGame().get();
        // All three URLs are SDK pages, so the bridge used further down is attached.
        String own = CalreviaConf.getInstance().getUrlDefine().webviweUrl(), a = own + "/a", b = own + "/b";
        WebViewActivity web = page(main, a, "A");
        WebView wv = web.findViewById(R.id.m_web_view);
        ShadowWebView sw = shadowOf(wv);
        // With these history entries, back moves to a, forward to b, back to a again without
        // finishing, and a fourth back with nothing earlier finishes the activity.
        sw.pushEntryToHistory(a);
        sw.pushEntryToHistory(b);
        View back = web.findViewById(R.id.iv_left_back);
        back.performClick();
        assertEquals(a, wv.getUrl());
        web.findViewById(R.id.iv_left_forward).performClick();
        assertEquals(b, wv.getUrl());
        back.performClick();
        assertFalse(web.isFinishing());
        back.performClick();
        assertTrue(web.isFinishing());

        WebViewActivity web2 = page(main, b, "B");
        WebView wv2 = web2.findViewById(R.id.m_web_view);
        // onPageStarted shows the loading dialog; while it shows, the close button is ignored and
        // the page stays open.
        shadowOf(wv2).getWebViewClient().onPageStarted(wv2, b, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        View close = web2.findViewById(R.id.iv_right_close);
        close.performClick();
        assertFalse(web2.isFinishing());

        JavaJSBridge js = (JavaJSBridge) shadowOf(wv2).getJavascriptInterface("android");
        // Bridge methods are called directly, as the page's JavaScript would call them.
        js.showToast("page toast 42");
        assertEquals("page toast 42", ShadowToast.getTextOfLatestToast());
        js.writeLog("page log 42");
        assertTrue(logged("JavaJSBridge", "page log 42"));
        // An unknown function name is only logged; the WebView loads nothing new and no activity
        // starts.
        js.javaFuncWithParams("noSuchFunc", "2", "cb");
        TestSupport.idle();
        assertTrue(logged("JavaJSBridge", "noSuchFuncis not define"));
        assertEquals(b, shadowOf(wv2).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once loading ends the dialog hides and close finishes the page; the click is repeated on
        // each poll until the page is finishing.
        TestSupport.await(() -> !loading.isShowing());
        TestSupport.await(() -> {
            close.performClick();
            return web2.isFinishing();
        });
        assertTrue(web2.isFinishing());
    }

    @Test
    public void agreementUntilConfirmedTermsOpensPage() throws Exception {
        Activity main = TestSupport.startGame().get();
        p.setLang("zh-tw");
        p.showAgreement();
        // In zh-tw the neutral button is the confirm button and the positive one opens the terms.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重要提醒", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().startsWith("本遊戲是壹款免費遊戲"));
        Button ok = d.getButton(AlertDialog.BUTTON_NEUTRAL), terms = d.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("確定", ok.getText().toString());
        assertEquals("服務條款", terms.getText().toString());

        // Terms opens aggrementUrl in the web page titled like the dialog and leaves the dialog
        // up, so the player must still confirm.
        terms.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(CalreviaConf.getInstance().getUrlDefine().aggrementUrl(), page.getStringExtra("url"));
        assertEquals("重要提醒", page.getStringExtra("title"));
        assertTrue(d.isShowing());

        // Confirming closes the dialog and is remembered: after a relaunch showAgreement builds no
        // new dialog, so the latest one is still d.
        ok.performClick();
        assertFalse(d.isShowing());
        TestSupport.startGame();
        p.showAgreement();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancellingAgreementCountsAsAgreeing() throws Exception {
        TestSupport.startGame();
        p.showAgreement();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With no language set the buttons use the English text.
        assertEquals("Confirm", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Cancelling is recorded like confirming, so the next showAgreement shows no second
        // dialog.
        d.cancel();
        TestSupport.idle();
        p.showAgreement();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void langIsStoredAndPicksStrings() throws Exception {
        Activity main = TestSupport.startGame().get();
        // pt-br is expected to get the English text.
        String[][] cases = {{"zh-cn", "请先登录"}, {"zh-tw", "請先登錄"}, {"en", "Please login first."},
                {"ko", "우선 로그 인 하 세 요"}, {"ja", "まず登録してください"}, {"pt-br", "Please login first."}};
        for (String[] c : cases) {
            p.setLang(c[0]);
            assertEquals(c[0], p.getLang());
            p.showUserCenter();
            TestSupport.idle();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // The user center stays gated for every language because nobody logged in.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The last language set, pt-br, survives a relaunch.
        TestSupport.startGame();
        assertEquals("pt-br", p.getLang());
    }

    @Test
    public void langFromDeviceWhenNoneStored() throws Exception {
        // The default locale is JVM-wide, so the finally block restores it for the tests that
        // follow.
        Locale old = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            // With no stored language, zh_TW maps to "zh-tw".
            TestSupport.startGame();
            assertEquals("zh-tw", p.getLang());
            // An empty language makes getLang follow the device again, giving "ko" for Korea; once
            // read, that value survives a relaunch under Japan.
            p.setLang("");
            Locale.setDefault(Locale.KOREA);
            assertEquals("ko", p.getLang());
            Locale.setDefault(Locale.JAPAN);
            TestSupport.startGame();
            assertEquals("ko", p.getLang());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void loginPanelButtonsAndOutsideTouch() throws Exception {
        AccountServer.start();
        Activity main = TestSupport.startGame().get();
        p.showLoginPanel();
        // The panel is started for a result with request code 1000 from the main activity.
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, r.requestCode);
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
        LoginActivity panel = Robolectric.buildActivity(LoginActivity.class, r.intent).setup().get();

        // Guest login needs no outside account and completes against AccountServer.
        panel.findViewById(R.id.btn_guest).performClick();
        TestSupport.await(() -> AccountManager.getInstance().isLogin());
        assertTrue(p.isLogin());
        // The Google and Facebook buttons launch their sign-in actions, recorded on the main
        // activity.
        panel.findViewById(R.id.btn_gp).performClick();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(main).getNextStartedActivity().getAction());
        panel.findViewById(R.id.btn_fb).performClick();
        assertEquals(LoginManager.ACTION_SIGN_IN, shadowOf(main).getNextStartedActivity().getAction());

        assertFalse(panel.isFinishing());
        // A down event at (-5, -5) lies outside the panel's window, which finishes it.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, -5, 0));
        assertTrue(panel.isFinishing());
    }
}
