/*
 * Package-private contract that CalreviaProxy uses to reach its implementation. Each operation and
 * Activity lifecycle event receives the Activity it should act on.
 */
package com.calrevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calrevia.sdkbase.define.CalreviaListener;

/**
 *
 * 游戏代理的存根接口类
 * 游戏不调用此接口
 *
 */
interface CalreviaProxyStub {

    void onCreate(Application app);

    /**
     * CalreviaProxy calls this once, from its first init. In the implementation, appParams is
     * parsed as JSON only when the pay channel is oneStore.
     */
    void init(Activity activity, String appParams);

    /**
     * channel is one of the LOGIN_CHANNEL_* values of the implementation.
     */
    void doLogin(Activity activity, int channel);

    void logout(Activity activity);

    void exit(Activity activity);

    void share(Activity activity, String channel, String params, CalreviaListener.ShareListener listener);

    void share(Activity activity, String channel, byte[] params, CalreviaListener.ShareListener listener);

    /**
     * payListenner receives the purchase outcome. It is handed to Calrevia.preparePurchase before
     * any payment starts.
     */
    void purchase(Activity activity, String contentId, int amount, String channelname, String goodsInfo, CalreviaListener.PurchaseListener payListenner);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

}
