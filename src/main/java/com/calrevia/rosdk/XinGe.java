/*
 * On create, turns on push debug logging and registers the device with the push service, which
 * reports the token or the error code asynchronously to the log. It then binds the account and
 * sets a tag, both to the fixed string "XINGE", without waiting for registration to finish.
 */
package com.calrevia.rosdk;

import android.os.Bundle;

import com.calrevia.rosdk.define.ISDK;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XinGe extends ISDK
{	
	private boolean isFirstLogin = false;
	
	@Override
	public void OnCreate( Bundle bundle)
	{
		// 开启日志输出，方便在LogCat中查看注册日志
		XGPushConfig.enableDebug(SDKManager.GetInstance().CurrentActivity, true);

		// 注册应用，token为注册成功后获取的设备令牌  
		XGPushManager.registerPush(SDKManager.GetInstance().CurrentActivity, new XGIOperateCallback() {  
		    @Override  
		    public void onSuccess(Object data, int flag) {  
		    	SDKManager.GetInstance().ULog("注册成功，设备token为：" + data.toString());  
		    }  
		    @Override  
		    public void onFail(Object data,int errCode, String msg) {  
		    	SDKManager.GetInstance().ULog("注册失败，错误码：" + errCode + ",错误信息：" + msg);  
		    }  
		}); 		
		
		XGPushManager.bindAccount(SDKManager.GetInstance().CurrentActivity, "XINGE");
		XGPushManager.setTag(SDKManager.GetInstance().CurrentActivity, "XINGE");
	}	
}
