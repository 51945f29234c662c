/*
 * Shows one web page in a WebView, taking its address and title from the launching Intent's "url"
 * and "title" extras. The title bar's back, forward and close buttons drive the WebView history.
 * initWebView wires the buttons and a WebViewClient, enables JavaScript and DOM storage, and
 * exposes a JavaJSBridge as "android" only when the starting url is an https page on one of the
 * SDK's own hosts. Each page start calls showProgress, which shows a blocking dialog on a
 * background timer while isFirstOpen is true. jsCallBackWithParams pushes results back into the
 * page, and activity results are forwarded to CalreviaProxy.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.UrlDefine;
import com.calrevia.sdkbase.util.JoyLogger;

public class WebViewActivity extends Activity {

    private WebView mWebView;
    /**
     * True until the first progress timer finishes; it gates showProgress and blocks the close
     * button, and is volatile because the timer thread clears it while the UI thread reads it.
     */
    private volatile boolean isFirstOpen = true;
    /**
     * Assigned in onCreate only after initWebView; showProgress reads it when page-start callbacks
     * arrive.
     */
    private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initWebView();

        activity = WebViewActivity.this;
    }

    private void initWebView() {

        TextView tv_title = findViewById(R.id.tv_title);
        String intentTitle = getIntent().getStringExtra("title");
        tv_title.setText(intentTitle);

        findViewById(R.id.iv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first and closes the activity only when
                // there is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    finish();
                }
            }
        });
        findViewById(R.id.iv_right_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is refused while the first loading timer is still running.
                if(isFirstOpen){
                    JoyLogger.e(WebViewActivity.class,"loading dialog is showing, cannot finish now");
                    return;
                }
                finish();
            }
        });
        findViewById(R.id.iv_left_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        mWebView = findViewById(R.id.m_web_view);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                JoyLogger.i(WebViewActivity.class, "页面加载完成");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                JoyLogger.i(WebViewActivity.class,"页面加载中");
                // Every page start asks for the dialog, but showProgress does nothing once the
                // first timer has ended.
                showProgress(1500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page that has the bridge stays on the SDK's own sites; other links open in the browser
                if (!isOwnPage(getIntent().getStringExtra("url")) || isOwnPage(url)) {
                    return false;
                }
                // For example, starting on an own page and tapping an https link to an unrelated
                // host hands that link to ACTION_VIEW and returns true, so the WebView does not
                // load it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });

        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Decided once from the initial url extra, before loading starts.
        if (isOwnPage(getIntent().getStringExtra("url"))) {
            mWebView.addJavascriptInterface(new JavaJSBridge(this),"android");
        }

        String loadUrl = getIntent().getStringExtra("url");
        mWebView.loadUrl(loadUrl);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JoyLogger.i(WebViewActivity.class,"onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);
        // Passes the result on to CalreviaProxy with this activity as the context.
        CalreviaProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Calls the page's js_callback_with_params(funcName, json) by loading a javascript: URL on the
     * UI thread, where the WebView must be used. Both arguments go through escapeJs so quotes or
     * newlines cannot end the string literals early; for example, it's becomes it\'s.
     */
    void jsCallBackWithParams(final String funcName, final String jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:js_callback_with_params('"+escapeJs(funcName)+"','"+escapeJs(jsonObject)+"')");
            }
        });
    }

    // The SDK's own sites (user center, agreement): only their pages get the bridge
    private static boolean isOwnPage(String url) {
        UrlDefine urls = CalreviaConf.getInstance().getUrlDefine();
        // String.valueOf turns a null extra into the text "null", which has no https scheme, so a
        // missing url yields false instead of throwing.
        Uri uri = Uri.parse(String.valueOf(url));
        // The host match is exact, so a subdomain of either configured site does not count.
        return "https".equals(uri.getScheme()) && (Uri.parse(urls.webviweUrl()).getHost().equals(uri.getHost())
                || Uri.parse(urls.aggrementUrl()).getHost().equals(uri.getHost()));
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and newlines are not
        // escaped again.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    void showProgress(int dissmissTime){
        // Runs only while isFirstOpen holds; the dialog is not cancelable, so it stays until the
        // timer thread dismisses it.
        if(isFirstOpen){
            final ProgressDialog progressDialog = new ProgressDialog(activity,0);
            progressDialog.setCancelable(false);

            // A finishing activity gets no dialog, though the timer below still runs and clears
            // the flag.
            if(activity.isFinishing()){

            }else {
                progressDialog.setMessage("Loading…");
                progressDialog.show();
            }

            // The timer sleeps dissmissTime milliseconds (1500 from onPageStarted), dismisses the
            // dialog unless the activity is finishing, then clears isFirstOpen. Several page
            // starts within that window each get their own dialog and timer.
            new Thread(){
                @Override
                public void run() {
                    try {
                        sleep(dissmissTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    if(activity.isFinishing()){
                        JoyLogger.e(WebViewActivity.class,"Webview Activity has cloesd while dialog is showing");
                    }else {
                        progressDialog.dismiss();
                    }
                    isFirstOpen = false;
                }
            }.start();
        }
    }

}
