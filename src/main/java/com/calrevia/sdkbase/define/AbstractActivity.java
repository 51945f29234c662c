package com.calrevia.sdkbase.define;

import android.app.Activity;
import android.content.Intent;

/**
 * SDK监听抽象类，另外接收Activity的onActivityResult
 */
public abstract class AbstractActivity extends AbstractSDKBase {

    /**
     * Activity onActivityResult行为，由CalreviaProxyStubImpl转发
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
