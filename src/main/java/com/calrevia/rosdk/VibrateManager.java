/*
 * Lets callers drive the device vibrator through static calls. The Vibrator is fetched once, when
 * the class loads, from UnityPlayer.currentActivity, so that activity must exist before the first
 * call. Cancel stops a pattern started by Vibrate.
 */
package com.calrevia.rosdk;

import android.app.Service;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

//VibrateManager这个类专门设计用来调用Android设备的震动特性
// 多数手机都有震动特性 
public final class VibrateManager {
	// 首先获取设备上的震动特性
	private static Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity
			.getSystemService(Service.VIBRATOR_SERVICE);
	
    /**
     * @param pattern 震动的时间数组，交替表示静止和震动的毫秒数
     * @param start 重复开始的下标，-1 表示不重复
     * */
	public static void Vibrate(long[] pattern, int start) {
		vibrator.vibrate(pattern, start);
	}
	
	public static void Cancel() {
		vibrator.cancel();
	}
}
