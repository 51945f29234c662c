/*
 * Forwards the host activity's lifecycle callbacks to WGPlatform and starts one automatic login
 * after creation. OnCreate configures the platform with its app identifiers and a permission mask,
 * then checks whether the launch intent came from the hall. OnCreate also sets isFirstLogin. The
 * next OnResume clears that flag and calls WGLogin. OnNewIntent applies the same hall check to
 * intents that arrive while the activity is running.
 */
package com.calrevia.rosdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calrevia.rosdk.define.ISDK;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

public class MSDK extends ISDK {
    /**
     * Set by OnCreate and cleared by the first OnResume, so later resumes do not start another
     * login.
     */
    private boolean isFirstLogin = false;

    @Override
    public void LoadLibrary() {
        // MSDKSystem is loaded before MsdkAdapter; System.loadLibrary throws UnsatisfiedLinkError
        // if either cannot be found.
        System.loadLibrary("MSDKSystem");
        System.loadLibrary("MsdkAdapter");
    }

    @Override
    public void OnCreate(Bundle savedInstanceState) {
        MsdkBaseInfo baseInfo = new MsdkBaseInfo();
        baseInfo.qqAppId = "YOUR_QQ_APP_ID";
        baseInfo.wxAppId = "YOUR_WX_APP_ID";
        baseInfo.msdkKey = "YOUR_MSDK_KEY";
        baseInfo.offerId = "YOUR_OFFER_ID";
        WGPlatform.Initialized(SDKManager.GetInstance().CurrentActivity, baseInfo);
        WGPlatform.WGSetPermission(16777215);

        // 检查intent是否来自大厅，如果来自大厅，不做处理，由OnResume拉起登录
        if (WGPlatform.wakeUpFromHall(SDKManager.GetInstance().CurrentActivity.getIntent())) {
            Logger.d("LoginPlatform is Hall");
            Logger.d(SDKManager.GetInstance().CurrentActivity.getIntent());
        } else {
            Logger.d("LoginPlatform is not Hall");
            Logger.d(SDKManager.GetInstance().CurrentActivity.getIntent());
            WGPlatform.handleCallback(SDKManager.GetInstance().CurrentActivity.getIntent());
        }
        // Set in both branches, so the first OnResume logs in whether or not the launch came from
        // the hall.
        isFirstLogin = true;
    }

    @Override
    public void OnRestart() {
        WGPlatform.onRestart();
    }

    @Override
    public void OnResume() {
        // Handler() binds to the calling thread's looper, so onResume runs only after this method
        // returns, which is after the WGLogin call below.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                WGPlatform.onResume();
            }
        });

        if (isFirstLogin) {
            isFirstLogin = false;
            WGPlatform.WGLogin(EPlatform.ePlatform_None);
        }
    }

    @Override
    public void OnPause() {
        WGPlatform.onPause();
    }

    @Override
    public void OnStop() {
        WGPlatform.onStop();
    }

    @Override
    public void OnDestroy() {
        WGPlatform.onDestory(SDKManager.GetInstance().CurrentActivity);
    }

    @Override
    public void OnNewIntent(Intent intent) {
        if (WGPlatform.wakeUpFromHall(intent)) {
            Logger.d("LoginPlatform is Hall");
            Logger.d(intent);
        } else {
            Logger.d("LoginPlatform is not Hall");
            Logger.d(intent);
            // Non-hall intents that arrive at runtime go to handleCallback, the same way OnCreate
            // handles the launch intent.
            WGPlatform.handleCallback(intent);
        }
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unfiltered, including request codes the host app issued
        // itself.
        WGPlatform.onActivityResult(requestCode, resultCode, data);
    }
}
