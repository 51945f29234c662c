/*
 * Forwards each lifecycle callback of the Unity player activity to the SDKManager and
 * CalreviaProxy singletons, always after super and always SDKManager before CalreviaProxy. onStart
 * is the only callback that reaches CalreviaProxy alone, since SDKManager has no start hook.
 */
package com.calrevia.rosdk;

import android.content.Intent;
import android.os.Bundle;

import com.calrevia.sdk.CalreviaProxy;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity: starts SDKManager and CalreviaProxy and forwards its lifecycle to both.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDKManager gets the activity first: it stores it as CurrentActivity and loads and
        // creates every module before CalreviaProxy is initialised.
        SDKManager.GetInstance().OnCreate(this, savedInstanceState);
        CalreviaProxy.getInstance().init(this, "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.GetInstance().OnRestart();
        CalreviaProxy.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CalreviaProxy.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.GetInstance().OnResume();
        CalreviaProxy.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.GetInstance().OnPause();
        CalreviaProxy.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.GetInstance().OnStop();
        CalreviaProxy.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.GetInstance().OnDestroy();
        CalreviaProxy.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.GetInstance().OnNewIntent(intent);
        CalreviaProxy.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.GetInstance().OnActivityResult(requestCode, resultCode, data);
        // Every activity result goes to both, whatever its request code; this is how the purchase
        // page's answer reaches the SDK.
        CalreviaProxy.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
