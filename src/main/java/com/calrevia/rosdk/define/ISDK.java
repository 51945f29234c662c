package com.calrevia.rosdk.define;

import android.content.Intent;
import android.os.Bundle;

/**
 * One SDK module owned by SDKManager. Each hook does nothing unless a module overrides it.
 */
public abstract class ISDK {

    public void LoadLibrary() {
    }

    public void OnCreate(Bundle savedInstanceState) {
    }

    public void OnRestart() {
    }

    public void OnResume() {
    }

    public void OnPause() {
    }

    public void OnStop() {
    }

    public void OnDestroy() {
    }

    public void OnNewIntent(Intent intent) {
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A text event sent by the game.
     */
    public void OnSDKTextEvent(String eventName, String data) {
    }

    /**
     * A value the game asks for; "" when this module has none.
     */
    public String GetSDKArg(String eventName, String data) {
        return "";
    }
}
