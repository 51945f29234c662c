/*
 * Single shared entry point that the game calls into. init stores the caller's Activity in a weak
 * reference and, on the first call only, sets up CalreviaConf and creates and initializes the
 * stub. Later calls for login, logout, purchase, share and Activity lifecycle events read that
 * Activity back and pass it to the stub, and every call into the stub is skipped while the stub is
 * still null. The login, bind and switch entry points first set the static
 * CalreviaProxyStubImpl.sLoginType, which the stub's login callback later reads to decide which
 * listener receives the result. Token, language and agreement state is read from and written to
 * CalreviaConf, and web pages open in WebViewActivity.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calrevia.sdk.ui.LoginActivity;
import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.define.HttpDataEntity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.sdkbase.util.JoyLogger;
import com.calrevia.sdkbase.util.JoyToastUtils;

import java.lang.ref.WeakReference;

/**
 * sdk代理实现类
 */
public class CalreviaProxy {
    /**
     * Created eagerly, so every caller of getInstance shares the fields below.
     */
    private static final CalreviaProxy instance = new CalreviaProxy();
    /**
     * Becomes true only after config setup and stub init both return. If either throws, the flag
     * stays false and the next init retries the whole setup.
     */
    private boolean isInit;
    /**
     * Created in initStubImpl and null until init runs, which is why each forwarding method checks
     * it first.
     */
    private CalreviaProxyStub stub;
    /**
     * A weak reference does not keep the Activity alive, so get() can return null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference;

    static public CalreviaProxy getInstance() {
        return instance;
    }

    /**
     * Application 的 onCreate里调用
     */
    public void onCreate(Application app) {

    }

    public void init(Activity activity, String appParams) {
        JoyLogger.i(CalreviaProxy.class, "init");
        // This runs before the isInit check, so a repeated init does not redo setup but does
        // switch every later call to the newest Activity.
        activityWeakReference = new WeakReference<>(activity);
        if (isInit) {
            return;
        }
        // Config must be ready before the stub starts, because the stub's init reads the
        // PAY_CHANNEL meta value from CalreviaConf.
        CalreviaConf.getInstance().init(activity);
        this.initStubImpl(activity, appParams);
        isInit = true;
    }

    private void initStubImpl(Activity activity, String appParams) {
        if (this.stub == null) {
            this.stub = new CalreviaProxyStubImpl();
        }
        stub.init(activity, appParams);
    }

    /**
     * 注册登录回调监听器
     */
    public void registerLoginCallback(CalreviaListener.LoginListener listener) {
        Calrevia.registerLoginCallback(listener);
    }

    /**
     * 判断是否已有token
     */
    public boolean isLogin() {
        // This checks only for a stored token. showUserCenter also requires
        // AccountManager.isLogin().
        return CalreviaConf.getInstance().isTokenExist();
    }

    /**
     * 发起注销
     */
    public void logout() {

        if (activityWeakReference != null && stub != null) {
            stub.logout(activityWeakReference.get());

        }
    }

    public void login() {
        // Defaults to the guest channel (3). Unlike login(String), it does not set sLoginType, so
        // the previous login, bind or switch value stays in place, or null if none was ever set.
        login(activityWeakReference.get(), CalreviaProxyStubImpl.LOGIN_CHANNEL_GUEST);
    }

    public void login(String channel) {
        if (activityWeakReference == null) {
            return;
        }

        // Marks this as a plain login so that loginCallback reports errors and cancels through
        // loginClose.
        CalreviaProxyStubImpl.sLoginType = AccountManager.LoginType.LOGIN;
        // The channel must be a decimal integer string. For example, "4" selects Facebook. A
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        login(activityWeakReference.get(), Integer.parseInt(channel));

    }


    /**
     * 执行登录
     */
    void login(Activity activity, int channel) {
        // The Activity can be null when the weak reference has already been cleared.
        if (activity == null || stub == null) {
            return;
        }

        stub.doLogin(activity, channel);

    }

    public void purchase(String contentId, int amount, String channelname, String goodsInfo, CalreviaListener.PurchaseListener payListenner) {

        if (activityWeakReference == null || stub == null) {
            return;
        }
        stub.purchase(activityWeakReference.get(), contentId, amount, channelname, goodsInfo, payListenner);

    }


    public void showUserCenter() {
        if (activityWeakReference == null) {
            return;
        }

        // The user center opens only when a token exists and AccountManager also reports a login.
        // Otherwise a localized "login first" toast is shown.
        if (CalreviaConf.getInstance().isTokenExist() && AccountManager.getInstance().isLogin()) {
            openUrl(
                    CalreviaConf.getInstance().getUrlDefine().webviweUrl(),
                    "UserCenter");
        } else {
            JoyToastUtils.showShortMessage(activityWeakReference.get(),
                    LanguageManager.getInstance().loginFirst());
        }
    }

    public void openUrl(String url, String title) {

        Intent intent = new Intent(activityWeakReference.get(), WebViewActivity.class);

        // The "url" and "title" extra keys are the same ones showAgreement uses when it starts
        // WebViewActivity.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activityWeakReference.get().startActivity(intent);
    }


    public String getLang() {
        return CalreviaConf.getInstance().getLang();
    }

    public void setLang(String lang) {
        CalreviaConf.getInstance().setLang(lang);
    }

    /*
    显示用户协议
     */
    public void showAgreement() {

        // Once setAgreed has been recorded, the dialog is never shown again.
        if (CalreviaConf.getInstance().hasAgreed()) {
            return;
        }

        // Both buttons start with null listeners and are replaced after show(). The replacement
        // listeners decide whether the dialog closes, so the positive button can leave it open.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get())
                .setTitle(LanguageManager.getInstance().agreementTitle())
                .setMessage(LanguageManager.getInstance().agreementMsg())
                .setNeutralButton(LanguageManager.getInstance().btnConfirm(), null)
                .setPositiveButton(LanguageManager.getInstance().btnAgreement(), null);

        final AlertDialog dialog = builder.create();

        // getButton only returns the buttons after show(), so show() must come before the
        // listeners are attached.
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming records the agreement and closes the dialog.
                CalreviaConf.getInstance().setAgreed();
                dialog.dismiss();
            }
        });

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the agreement page.
                Intent intent = new Intent(activityWeakReference.get(), WebViewActivity.class);
                intent.putExtra("url", CalreviaConf.getInstance().getUrlDefine().aggrementUrl());
                intent.putExtra("title", LanguageManager.getInstance().agreementTitle());
                activityWeakReference.get().startActivity(intent);
            }
        });

        // Dismissing with back or outside-touch also counts as agreeing, so the dialog will not
        // appear next time.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CalreviaConf.getInstance().setAgreed();
            }
        });


    }

    /**
     * 分享
     */
    public void share(String channel, String params, CalreviaListener.ShareListener shareListener) {
        if (activityWeakReference != null && stub != null) {
            stub.share(activityWeakReference.get(), channel, params, shareListener);
        }
    }

    /**
     * 分享图片
     */
    public void share(String channel, byte[] bitmap, CalreviaListener.ShareListener shareListener) {
        if (activityWeakReference != null && stub != null) {
            stub.share(activityWeakReference.get(), channel, bitmap, shareListener);
        }
    }

    /*
     * 进入登录界面
     */
    public void showLoginPanel() {
        Intent intent = new Intent(activityWeakReference.get(), LoginActivity.class);
        activityWeakReference.get().startActivityForResult(intent, 1000);
    }

    /*
    获取用户信息
     */
    public void getUserInfo(final CalreviaListener.GetAccountInfoListener listener) {
        // The HTTP request runs on a new background thread, and the listener is called on that
        // same thread, not the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append(CalreviaConf.getInstance().getUrlDefine().userInfoUrl());
                // Builds a URL like userInfoUrl + "?token=abc", with the stored token appended
                // as-is.
                builder.append("?token=").append(CalreviaConf.getInstance().getToken());

                String httpRet = Calrevia.doGet(builder.toString());
                HttpDataEntity dataEntity = new HttpDataEntity(httpRet);

                // Only code 200 counts as success. Both branches pass the entity's toString() to
                // the listener.
                if (dataEntity.getCode() == 200) {
                    listener.onComplete(CalreviaListener.ResultDefine.SUCCESS, dataEntity.toString());
                } else {
                    JoyLogger.e(CalreviaProxy.class, "getUserInfo error:" + dataEntity.getMessage());
                    listener.onComplete(CalreviaListener.ResultDefine.ERROR, dataEntity.toString());
                }

            }
        });
        thread.start();

    }

    /**
     * 绑定账号
     */
    public void bindAccount(int type, CalreviaListener.BindListener listener) {
        bindAccount(activityWeakReference.get(), type, listener);
    }

    void bindAccount(Activity activity, int type, CalreviaListener.BindListener listener) {
        // Marks the flow as a bind before the shared login path runs. The listener is registered
        // first so a result arriving through bindClose can reach it.
        CalreviaProxyStubImpl.sLoginType = AccountManager.LoginType.BIND;
        Calrevia.registerBindCallback(listener);
        // type is a login channel number, the same as in login(Activity, int).
        login(activity, type);
    }

    /**
     * 切换账号
     */
    void switchAccount(Activity activity, int type, CalreviaListener.SwitchListener listener) {
        // Marks the flow as a switch, so loginCallback reports errors and cancels through
        // switchClose.
        CalreviaProxyStubImpl.sLoginType = AccountManager.LoginType.SWITCH;
        Calrevia.registerSwitchCallback(listener);
        login(activity, type);
    }


    /*
    onActivity系列的函数
     */
    public void onNewIntent(Intent intent) {
        // The lifecycle methods below pass the stored Activity to the stub, which can be null if
        // it has been collected.
        if (activityWeakReference != null && stub != null) {
            stub.onNewIntent(activityWeakReference.get(), intent);
        }
    }

    public void onRestart() {
        if (activityWeakReference != null && stub != null) {
            stub.onRestart(activityWeakReference.get());
        }
    }

    public void onStart() {
        if (activityWeakReference != null && stub != null) {
            stub.onStart(activityWeakReference.get());
        }

    }


    public void onResume() {
        if (activityWeakReference != null && stub != null) {
            stub.onResume(activityWeakReference.get());
        }

    }

    public void onPause() {
        if (activityWeakReference != null && stub != null) {
            stub.onPause(activityWeakReference.get());
        }

    }

    public void onStop() {
        if (activityWeakReference != null && stub != null) {
            stub.onStop(activityWeakReference.get());
        }
    }

    public void onDestroy() {
        if (activityWeakReference != null && stub != null) {
            stub.onDestroy(activityWeakReference.get());
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The package-private overload lets a caller supply the Activity directly instead of using
        // the stored one.
        onActivityResult(activityWeakReference.get(), requestCode, resultCode, data);
    }

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (activity != null && stub != null) {
            stub.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


}
