/*
 * Routes pay events from the SDK event layer to the payment API and sends results back as JSON
 * strings. OnSDKTextEvent parses each payload and calls init, one of four purchase flows, or a
 * reward-info query. initMidas copies the current login record into the session fields below, and
 * every later request is built from them, so init must run after login and before any purchase.
 * Purchase results return through MidasCallback on PayCallback, and reward-info results return
 * through MidasNetCallback on GetRewardInfoCallback, both via SDKManager.MessageNotify.
 */
package com.calrevia.rosdk;

import android.widget.Toast;

import com.calrevia.rosdk.define.ISDK;
import com.calrevia.rosdk.define.NotifyMethodDefine;
import com.calrevia.rosdk.define.SDKEventDefine;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasNetRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay extends ISDK
{
	/**
	 * Set only from the optional "logEnabled" key of the init payload; it also picks env there.
	 */
	private boolean logEnabled = false;

	/**
	 * Session values filled by initMidas from the login record; until then they are empty strings,
	 * and any request built before init carries them empty.
	 */
	private String openId = "";
	private String openKey = "";
	private String sessionId = "";
	private String sessionType = "";
	/**
	 * If the init payload has no "logEnabled" key, these defaults stay, so setEnv gets "test"
	 * while setLogEnable gets false.
	 */
	private String env = "test";
	private String pf = "";
	private String pfKey = "";

	/**
	 * Reports getInfo results on GetRewardInfoCallback; "flag" is Success or Failure.
	 */
	public class MidasNetCallback implements IAPMidasNetCallBack
	{
		/**
		 * Holds the pType from getRewardInfo; it is echoed only in the success payload.
		 */
		public String name;

		public MidasNetCallback( String name )
		{
			this.name = name;
		}

		@Override
		public void MidasNetError( String reqType, int resultCode, String resultMsg )
		{
			SDKManager.GetInstance().ULog( "get reward info failed with reqType " + reqType + " && resultCode " + resultCode + " && resultMsg " + resultMsg );

			// The error payload carries flag and resultCode but not name, so the receiver cannot
			// tell which query failed.
			JSONObject output = new JSONObject();
			try
			{
				output.put( "flag", "Failure" );
				output.put( "resultCode", resultCode );

				SDKManager.GetInstance().MessageNotify( NotifyMethodDefine.GetRewardInfoCallback, output.toString() );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}

		@Override
		public void MidasNetStop( String reqType )
		{
			SDKManager.GetInstance().ULog( "get reward info with reqType is " + reqType );
			// A stopped request is also reported as Failure, with no resultCode key; that missing
			// key is all that sets it apart from MidasNetError.
			JSONObject output = new JSONObject();
			try
			{
				output.put( "flag", "Failure" );
				SDKManager.GetInstance().MessageNotify( NotifyMethodDefine.GetRewardInfoCallback, output.toString() );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}

		@Override
		public void MidasNetFinish( String reqType, String result )
		{
			JSONObject output = new JSONObject();
			try
			{
				// The raw result string is passed through unparsed, along with name and reqType.
				output.put( "flag", "Success" );
				output.put( "name", name );
				output.put( "reqType", reqType );
				output.put( "result", result );

				SDKManager.GetInstance().MessageNotify( NotifyMethodDefine.GetRewardInfoCallback, output.toString() );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the result of one launchPay call; name labels the flow as "buyGame", "buyGoods",
	 * "buySubscribe" or "buyMonth".
	 */
	public class MidasCallback implements IAPMidasPayCallBack
	{
		// 扩展申请调用支付回调对象返回的信息
		public String name;

		public MidasCallback( String name )
		{
			this.name = name;
		}

		// 回调函数，申请调用支付IAPMidasPayCallBack所需实现的方法。
		// SDK通知应用支付结果，并带回支付结果信息
		// response返回内容请查看APMidasResponse类
		@Override
		public void MidasPayCallBack( APMidasResponse response )
		{
			APLog.i( "MidasPayCallBack", "name:" + this.name );
			APLog.i( "MidasPayCallBack", "resultCode:" + response.resultCode );
			APLog.i( "MidasPayCallBack", "resultMsg:" + response.resultMsg );
			APLog.i( "MidasPayCallBack", "realSaveNum:" + response.realSaveNum );
			APLog.i( "MidasPayCallBack", "payChannel:" + response.payChannel );
			APLog.i( "MidasPayCallBack", "payState:" + response.payState );
			APLog.i( "MidasPayCallBack", "provideState:" + response.provideState );

			// Only these five fields reach the receiver; payChannel and provideState appear in the
			// log above and nowhere else.
			JSONObject json = new JSONObject();
			try
			{
				json.put( "name", name );
				json.put( "resultCode", response.resultCode ); // 错误码
				json.put( "resultMsg", response.resultMsg ); // 信息
				json.put( "realSaveNum", response.realSaveNum ); // 实付游戏币数量
				json.put( "payState", response.payState ); // 支付状态

				SDKManager.GetInstance().MessageNotify( NotifyMethodDefine.PayCallback, json.toString() );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}

		@Override
		public void MidasPayNeedLogin()
		{
			// No PayCallback is sent in this case; the user sees a toast on CurrentActivity and
			// SDKManager is asked to log in again.
			Toast.makeText( SDKManager.GetInstance().CurrentActivity, "登录过期，请重新登录", Toast.LENGTH_LONG ).show();

			APLog.i( "MidasPayCallBack", "NeedLogin" );

			SDKManager.GetInstance().UNeedLogin();
		}
	}

	@Override
	public void OnSDKTextEvent( String name, String data )
	{
		// A payload that is not valid JSON, or lacks a key the handler requires, throws
		// JSONException. It is printed and swallowed, so the caller gets no callback. Unknown
		// event names and SDK_EVENT_TEST do nothing.
		if ( name.equals( SDKEventDefine.SDK_EVENT_PAY_INIT ) )
		{
			try
			{
				initMidas( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_PAY_GAME ) )
		{
			try
			{
				buyGame( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_PAY_GOODS ) )
		{
			try
			{
				buyGoodsServer( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_PAY_MONTH ) )
		{
			try
			{
				buyMonth( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_PAY_SUBSCRIBE ) )
		{
			try
			{
				buySubscribe( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_REWARD_INFO ) )
		{
			try
			{
				getRewardInfo( new JSONObject( data ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		else if ( name.equals( SDKEventDefine.SDK_EVENT_TEST ) )
		{
		}
	}

	private void initMidas( JSONObject data ) throws JSONException
	{
		LoginRet ret = new LoginRet();
		// WGGetLoginRecord fills ret. A nonzero flag counts as not logged in, so init stops before
		// setEnv and leaves the cached session fields as they were.
		WGPlatform.WGGetLoginRecord( ret );
		if ( ret.flag != 0 )
		{
			SDKManager.GetInstance().ULog( "initMidas fail: user not login" );
			return;
		}
		
		// logEnabled true selects "test" and false selects "release".
		if ( data.has( "logEnabled" ) )
		{
			logEnabled = data.getBoolean( "logEnabled" );
			if ( logEnabled )
			{
				env = "test";
			}
			else
			{
				env = "release";	
			}
		}
		
		// 设置环境，开启日志时使用test环境，否则使用release环境
		APMidasPayAPI.setEnv( env );
		APMidasPayAPI.setLogEnable( logEnabled );

		// 登录信息填入初始化请求
		openId = ret.open_id;
		// QQ uses token type 2 with the openid/kp_actoken pair, and WX uses token type 3 with
		// hy_gameid/wc_actoken. Any other platform leaves openKey, sessionId and sessionType at
		// their previous values, which are empty on the first init.
		if ( ret.platform == WeGame.QQPLATID )// qq
		{
			openKey = ret.getTokenByType( 2 );
			sessionId = "openid";
			sessionType = "kp_actoken";
		}
		else if ( ret.platform == WeGame.WXPLATID )// wx
		{
			openKey = ret.getTokenByType( 3 );
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
		}

		pf = ret.pf;			
		pfKey = ret.pf_key;

		APMidasGameRequest request = new APMidasGameRequest();
		// The same offer id is used by buyGame and by getRewardInfo for SDK_EVENT_PAY_GAME.
		request.offerId = "1450015906";
		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.pf = pf;
		request.pfKey = pfKey;

		APMidasPayAPI.init( SDKManager.GetInstance().CurrentActivity, request );
	}

	// 游戏内消耗
	public void buyGame( JSONObject data ) throws JSONException
	{
		// Requires "zoneId" and "price"; "drmInfo" and "discoutId" are optional.
		APMidasGameRequest request = new APMidasGameRequest();
		request.offerId = "1450015906";
		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;

		request.pf = pf;
		request.pfKey = pfKey;
		request.acctType = "common";// 账户类型，common普通用户（QQ，WX）
		request.zoneId = data.getString("zoneId");
		// The integer price is sent as a decimal string, so 60 becomes "60".
		request.saveValue = String.valueOf( data.getInt( "price" ) );
		request.isCanChange = false;

		// Optional keys are copied only when present and otherwise left at the request defaults.
		if ( data.has( "drmInfo" ) )
		{
			request.mpInfo.drmInfo = data.getString( "drmInfo" );
		}

		if ( data.has( "discoutId" ) )
		{
			request.mpInfo.discoutId = data.getString( "discoutId" );
		}

		// Icon and logo resource ids are looked up by drawable name against CurrentActivity at
		// call time.
		request.resId = com.calrevia.rosdk.utility.Utility.getR( SDKManager.GetInstance().CurrentActivity, "drawable", "item_huobi01" );
		request.gameLogo = com.calrevia.rosdk.utility.Utility.getR( SDKManager.GetInstance().CurrentActivity, "drawable", "icon_512" );

		// 启动支付
		APMidasPayAPI.launchPay( SDKManager.GetInstance().CurrentActivity, request, new MidasCallback( "buyGame" ) );
	}

	private void buyGoodsServer( JSONObject gameInfo ) throws JSONException
	{
		// Requires "bill_no", "zoneId" and "goodsTokenUrl"; the discount keys are optional.
		APMidasGoodsRequest request = new APMidasGoodsRequest();
		request.offerId = "1450016082";
		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;

		// pf后附加订单号
		request.pf = pf + "_" + gameInfo.getString("bill_no");
		request.pfKey = pfKey;
		request.acctType = "common";// 账户类型，common普通用户（QQ，WX）
		request.tokenType = 1;					
		request.zoneId = gameInfo.getString("zoneId");
		request.goodsTokenUrl = gameInfo.getString("goodsTokenUrl");
		request.isCanChange = false;

		// The discount fields are copied only when both keys exist; one key on its own is ignored.
		if ( gameInfo.has( "discountType" ) && gameInfo.has( "discountUrl" ) )
		{
			request.mpInfo.discountType = gameInfo.getString( "discountType" );
			request.mpInfo.discountUrl = gameInfo.getString( "discountUrl" );
		}

		APMidasPayAPI.launchPay( SDKManager.GetInstance().CurrentActivity, request, new MidasCallback( "buyGoods" ) );
	}

	private void buySubscribe( JSONObject data ) throws JSONException
	{

		// All six keys are read before the request is built, so any missing key aborts with
		// JSONException and launches nothing.
		int buyNum = data.getInt( "buyNum" );
		String serviceCode = data.getString("serviceCode");
		String serviceName = data.getString("serviceName");
		String productId = data.getString("productId");
		String remark = data.getString("remark");
		String zoneId = data.getString("zoneId");
		APMidasSubscribeRequest request = new APMidasSubscribeRequest();

		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = pfKey;

		request.acctType = "common";

		request.serviceCode = serviceCode;
		request.serviceName = serviceName;
		request.productId = productId;
		request.remark = remark;

		// buyNum goes out as the save value string, so 3 becomes "3".
		request.saveValue = String.valueOf( buyNum );
		request.isCanChange = false;

		request.resId = R.drawable.item_huobi01;
		request.gameLogo = R.drawable.icon_512;

		// 调用启动支付接口
		APMidasPayAPI.launchPay( SDKManager.GetInstance().CurrentActivity, request, new MidasCallback( "buySubscribe" ) );
	}

	private void buyMonth( JSONObject data ) throws JSONException
	{
		// serviceCode, serviceType, remark and zoneId are all required; serviceType must be
		// readable as an int.
		String serviceCode = data.getString("serviceCode");		
		int serviceType = data.getInt("serviceType");		
		String remark = data.getString("remark");
		String zoneId = data.getString("zoneId");
		APMidasMonthRequest request = new APMidasMonthRequest();

		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;
		request.zoneId = zoneId;
		request.pf = pf;
		request.pfKey = pfKey;

		request.serviceCode = serviceCode;
		request.serviceType = serviceType;
		request.remark = remark;
		request.saveValue = "";

		// 包月服务代码，只接受LTMCLUB和CJCLUBT
		if ( serviceCode.equals( "LTMCLUB" ) )
		{
			request.serviceName = "/续费会员";

		}
		else if ( serviceCode.equals( "CJCLUBT" ) )
		{
			request.serviceName = "/续费超级会员";
		}
		else
		{
			// For any other code, the request built above is dropped: nothing is launched and no
			// PayCallback is sent.
			SDKManager.GetInstance().ULogWarning( "buyMonth illegal serviceCode" ); 
			return;
		}

		// 调用启动支付接口
		APMidasPayAPI.launchPay( SDKManager.GetInstance().CurrentActivity, request, new MidasCallback( "buyMonth" ) );

	}

	private void getRewardInfo( JSONObject data ) throws JSONException
	{
		APMidasNetRequest request = new APMidasNetRequest();

		// The "name" key selects the offer id, and it must equal the PAY_GAME or PAY_GOODS event
		// name so that the query matches the offer of buyGame or buyGoodsServer. Any other value
		// logs an error and returns with no callback.
		String pType = data.getString("name");		
		if ( pType.equals( SDKEventDefine.SDK_EVENT_PAY_GAME ) )
		{
			request.offerId = "1450015906";
		}
		else if ( pType.equals( SDKEventDefine.SDK_EVENT_PAY_GOODS ) )
		{
			request.offerId = "1450016082";
		}
		else
		{
			SDKManager.GetInstance().ULogError( "getRewardInfo fail, 未实现的营销类型：" + pType );
			return;
		}

		request.openId = openId;
		request.openKey = openKey;
		request.sessionId = sessionId;
		request.sessionType = sessionType;

		request.zoneId = data.getString("zoneId");
		request.pf = pf;
		request.pfKey = pfKey;
		// NET_REQ_MP is set on the request and also passed to getInfo as its request type.
		request.reqType = APMidasNetRequest.NET_REQ_MP;
		// pType is handed to the callback so a successful result names the offer that was queried.
		APMidasPayAPI.getInfo( SDKManager.GetInstance().CurrentActivity, APMidasNetRequest.NET_REQ_MP, request, new MidasNetCallback( pType ) );
	}
}
