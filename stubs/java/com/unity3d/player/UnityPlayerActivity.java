// Stand-in for Unity's UnityPlayerActivity (stubs/, not the vendor's code).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Unity's UnityPlayerActivity: a plain activity that registers itself as current. */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
