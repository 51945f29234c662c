/*
 * Lazily created singleton that keeps five ISDK modules in a fixed list and replays each activity
 * hook on them in list order. OnCreate records the activity, then loads and creates each module in
 * turn, and starts statistics last. Game text events are broadcast to every module, queries stop
 * at the first module with a non-empty answer, and results travel back to the Unity game object
 * through MessageNotify.
 */
package com.calrevia.rosdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calrevia.rosdk.define.ISDK;
import com.calrevia.rosdk.define.NotifyMethodDefine;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the SDK modules, forwards the activity's lifecycle to them, and passes the game's events to
 * them and their results back to the game.
 */
public class SDKManager {
    private static final String TAG = "SDKManager";
    /**
     * The game object that receives MessageNotify calls.
     */
    private static final String GAME_OBJECT = "SDKManager";

    private static SDKManager _instance;

    /**
     * Null until OnCreate sets it.
     */
    public Activity CurrentActivity;
    private List<ISDK> sdkList = new ArrayList<ISDK>();

    public static SDKManager GetInstance() {
        if (_instance == null) {
            _instance = new SDKManager();
        }
        return _instance;
    }

    /**
     * The list order decides the order of every hook and which module's GetSDKArg answer wins.
     */
    private SDKManager() {
        sdkList.add(new MSDK());
        sdkList.add(new MSDKHttpDns());
        sdkList.add(new LeBianSDK());
        sdkList.add(new XinGe());
        sdkList.add(new Pay());
    }

    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        CurrentActivity = activity;
        for (ISDK sdk : sdkList) {
            // Load and create happen per module, so the first module is fully created before the
            // second loads its library.
            sdk.LoadLibrary();
            sdk.OnCreate(savedInstanceState);
        }
        // Runs only after every module's OnCreate.
        StatisticsManager.GetInstance().Init(activity);
    }

    public void OnRestart() {
        for (ISDK sdk : sdkList) {
            sdk.OnRestart();
        }
    }

    public void OnResume() {
        for (ISDK sdk : sdkList) {
            sdk.OnResume();
        }
    }

    public void OnPause() {
        for (ISDK sdk : sdkList) {
            sdk.OnPause();
        }
    }

    public void OnStop() {
        for (ISDK sdk : sdkList) {
            sdk.OnStop();
        }
    }

    public void OnDestroy() {
        for (ISDK sdk : sdkList) {
            sdk.OnDestroy();
        }
    }

    public void OnNewIntent(Intent intent) {
        for (ISDK sdk : sdkList) {
            sdk.OnNewIntent(intent);
        }
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        for (ISDK sdk : sdkList) {
            sdk.OnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 游戏发来的文本事件，交给每个模块
     */
    public void OnSDKTextEvent(String eventName, String data) {
        for (ISDK sdk : sdkList) {
            sdk.OnSDKTextEvent(eventName, data);
        }
    }

    /**
     * 游戏查询的参数：第一个非空的结果，没有则为""
     */
    public String GetSDKArg(String eventName, String data) {
        for (ISDK sdk : sdkList) {
            String ret = sdk.GetSDKArg(eventName, data);
            // Null and "" both mean no answer; e.g. if the first two modules return "" and null
            // and the third "1", the result is "1" and the rest are not asked.
            if (ret != null && !ret.isEmpty()) {
                return ret;
            }
        }
        return "";
    }

    public void MessageNotify(String method, String data) {
        // UnitySendMessage calls method on the game object named by GAME_OBJECT with data as its
        // single string argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, data);
    }

    public void UNeedLogin() {
        MessageNotify(NotifyMethodDefine.NeedLogin, "");
    }

    public void ULog(String msg) {
        Log.i(TAG, msg);
    }

    public void ULogWarning(String msg) {
        Log.w(TAG, msg);
    }

    public void ULogError(String msg) {
        Log.e(TAG, msg);
    }

    public void WriteLog(String msg) {
        Log.d(TAG, msg);
    }
}
