/*
 * Runs the account login, bind and switch requests and reports each outcome through the matching
 * Calrevia close callback. Every entry point builds a request body with makeBodyMap, then
 * loginAccount, bindAccount or switchAccount posts it on a new thread. The body's channel comes
 * from the static CalreviaProxyStubImpl.sLoginChannel, so the switch and bind entry points set
 * that field, and sLoginType, before building the body. A successful login or switch goes through
 * onHttpLoginSuccess, which stores the token and last channel in CalreviaConf; the volatile
 * isLogin flag is written from the login thread.
 */
package com.calrevia.sdk;

import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.CalreviaConf;
import com.calrevia.sdkbase.define.HttpDataEntity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.define.LoginDataEntity;
import com.calrevia.sdkbase.util.JoyLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.calrevia.sdk
 */
final class AccountManager {

    private static AccountManager instance = new AccountManager();
    /**
     * Volatile because loginAccount's worker thread writes it while isLogin() may be read from any
     * other thread.
     */
    private volatile boolean isLogin;

    /**
     * 登录的类型
     */
    enum LoginType {
        LOGIN,
        BIND,
        SWITCH

    }

    boolean isLogin() {
        return isLogin;
    }

    public static AccountManager getInstance() {
        return instance;
    }

    void onSdkLoginSuccess(LoginType loginType, LoginDataEntity sdkRst) {
        // A null sdkRst fails here; a null loginType fails at the switch below, since switching on
        // an enum reads its ordinal.
        String identity = sdkRst.getUserID();
        // The SDK result supplies the identity, so no password is sent and credential stays empty.
        String credential = "";

        String accountName = sdkRst.getAccountName();
        Map<String, Object> bodyMap = makeBodyMap(identity, credential, accountName,sdkRst.getEmail());

        switch (loginType) {
            case LOGIN:
                loginAccount(bodyMap);
                break;
            case BIND:
                bindAccount(bodyMap);
                break;
            case SWITCH:
                switchAccount(bodyMap);
                break;
            default:
                break;
        }
    }

    /**
     * 游客登录，默认是使用deviceid进行登录，所以就不用要求玩家进行登录了
     */
    void guestLogin() {
        JoyLogger.i(AccountManager.class, "start guestLogin");
        // The device ID stands in as the identity, with empty credential, name and email, and the
        // request always takes the LOGIN path.
        String identity = CalreviaConf.getInstance().getDeviceID();
        String credential = "";
        String accountName = "";
        Map<String, Object> bodyMap = makeBodyMap(identity, credential, accountName,"");
        loginAccount(bodyMap);
    }

    /**
     * 封装http body中的参数
     *
     * @param identity 账号的唯一标识
     * @param credential 密码
     * @param accountName 账号名
     * @return params
     */
    private static Map<String, Object> makeBodyMap(String identity, String credential, String accountName,String email) {
        // A new map is built per request, and only email is changed from null to "". The channel
        // value is whatever sLoginChannel holds at this moment.
        Map<String, Object> params = new HashMap<String, Object>();

        // 账号渠道
        params.put("channel_id", CalreviaProxyStubImpl.sLoginChannel);

        // 账号的唯一标识
        params.put("identity", identity);
        // 认证，可以是密码或者token
        params.put("credential", credential);
        // 登录的账号名
        params.put("account_name", accountName);

        // 登录的账号的邮箱
        params.put("email", (email != null) ? email : "");
        // 设备的网络
        params.put("device_net", CalreviaConf.getInstance().getDeviceNet());
        // 设备的运营商
        params.put("device_carrier", CalreviaConf.getInstance().getDeviceCarrier());
        // 设备的user agent
        params.put("device_ua", CalreviaConf.getInstance().getDeviceUA());
        // 设备的操作系统
        params.put("device_os", CalreviaConf.getInstance().getDeviceOS());
        // 设备的分辨率
        params.put("device_ratio", CalreviaConf.getInstance().getDeviceRatio());

        // 包名
        params.put("bundle_id", CalreviaConf.getInstance().getPackageName());

        return params;
    }

    /**
     * 切换JOYYOU账号
     */
    void switchCalreviaAccount(String jsonData,CalreviaListener.SwitchListener switchListener) {
        // 注册切换的回调
        Calrevia.registerSwitchCallback(switchListener);

        // 修改登录的类型
        CalreviaProxyStubImpl.sLoginType = LoginType.SWITCH;
        try {
            JSONObject json = new JSONObject(jsonData);
            CalreviaProxyStubImpl.sLoginChannel = Integer.parseInt(json.getString("channel_id"));
            String email = json.getString("email");
            String credential = json.getString("pwd");
            Map<String, Object> bodyMap = makeBodyMap(email, credential, "",email);
            switchAccount(bodyMap);
        } catch (JSONException e) {
            JoyLogger.e(AccountManager.class,"switchCalreviaAccount() pares json error：" + e.getMessage());
            // Parse failures are reported through switchClose, so the listener registered above
            // receives them.
            Calrevia.switchClose(CalreviaListener.ResultDefine.ERROR, e.getMessage());
        }

    }

    /**
     * 绑定Joyyou 账号
     */
    void bindCalreviaAccount(String jsonData,CalreviaListener.BindListener bindListener) {
        /**
         * 注册账号绑定的回调
         */
        Calrevia.registerBindCallback(bindListener);

        // 修改登录的类型
        CalreviaProxyStubImpl.sLoginType = LoginType.BIND;

        // Same parsing as switchCalreviaAccount, but the body goes to the bind URL and the results
        // go to bindClose.
        try {
            JSONObject json = new JSONObject(jsonData);
            CalreviaProxyStubImpl.sLoginChannel = Integer.parseInt(json.getString("channel_id"));
            String email = json.getString("email");
            String credential = json.getString("pwd");
            Map<String, Object> bodyMap = makeBodyMap(email, credential, "",email);
            bindAccount(bodyMap);
        } catch (JSONException e) {
            JoyLogger.e(AccountManager.class, "bindJoyAccount() pares json error："+e.getMessage());
            Calrevia.bindClose(CalreviaListener.ResultDefine.ERROR, e.getMessage());
        }

    }

    /**
     * 账号绑定走的http请求
     */
    private static void bindAccount(final Map<String, Object> bodyMap) {
        // The post runs on its own thread so the caller is not blocked. The method can be static
        // because it reads no instance state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bindURL = CalreviaConf.getInstance().getUrlDefine().bindUrl();

                String response = Calrevia.doPost(bindURL, bodyMap);
                HttpDataEntity entity = new HttpDataEntity(response);

                // A token in the reply is optional. If data has no "token" key, getString throws,
                // token stays "" and the stored token is left unchanged.
                if (entity.getCode() == 200) {
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(entity.getData());
                        token = jsonObject.getString("token");
                    } catch (JSONException e) {
                        JoyLogger.i(AccountManager.class, "bind success, no need to change token");
                    }
                    // 如果返回的有值，则修改全局中的token
                    if (!"".equals(token))
                        CalreviaConf.getInstance().setToken(token);

                    // 回调到客户端
                    Calrevia.bindClose(CalreviaListener.ResultDefine.SUCCESS, entity.toString());
                } else {
                    // Failure passes only the message, while success passes the whole entity's
                    // toString().
                    Calrevia.bindClose(CalreviaListener.ResultDefine.ERROR, entity.getMessage());
                }
            }
        }).start();

    }

    /**
     * 切换账号走的http请求
     */
    private void switchAccount(final Map<String, Object> bodyMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String switchURL = CalreviaConf.getInstance().getUrlDefine().switchUrl();

                String response = Calrevia.doPost(switchURL, bodyMap);

                HttpDataEntity entity = new HttpDataEntity(response);

                // Success needs both a 200 code and a parsable token and account_name.
                // onHttpLoginSuccess itself calls loginClose, so a switch also fires a login
                // callback, either SUCCESS or ERROR, before switchClose runs.
                if (entity.getCode() == 200 && onHttpLoginSuccess(entity.getData())) {
                    // 回调到客户端
                    Calrevia.switchClose(CalreviaListener.ResultDefine.SUCCESS, entity.toString());
                } else {
                    Calrevia.switchClose(CalreviaListener.ResultDefine.ERROR, entity.toString());
                }
            }
        }).start();
    }

    private void loginAccount(final Map<String, Object> bodyMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String loginURL = CalreviaConf.getInstance().getUrlDefine().loginUrl();
                String response = Calrevia.doPost(loginURL, bodyMap);

                HttpDataEntity entity = new HttpDataEntity(response);

                if (entity.getCode() == 200) {
                    // isLogin is assigned only after onHttpLoginSuccess returns, and that method
                    // fires loginClose first. A listener that reads isLogin() inside the callback
                    // therefore still sees the previous value.
                    isLogin = onHttpLoginSuccess(entity.getData());
                } else {
                    // 如果请求错误，是需要清空token和渠道值的
                    CalreviaConf.getInstance().cleanToken();
                    // The token and channel are cleared before the error callback, so a listener
                    // that reads CalreviaConf sees the reset state.
                    CalreviaConf.getInstance().cleanChannel();

                    Calrevia.loginClose(CalreviaListener.ResultDefine.ERROR, entity.getMessage());
                    isLogin = false;
                }
            }
        }).start();
    }

    /**
     * Both "token" and "account_name" must be present. If either is missing, loginClose receives
     * ERROR, false is returned and CalreviaConf is not touched.
     */
    private boolean onHttpLoginSuccess(String jsonData) {
        String token = "",accountName = "";

        try {
            JSONObject json = new JSONObject(jsonData);
            token = json.getString("token");
            accountName = json.getString("account_name");
        } catch (JSONException e) {
            JoyLogger.e(AccountManager.class, "onHttpLoginSuccess get token|account_name error:" + jsonData);
            Calrevia.loginClose(CalreviaListener.ResultDefine.ERROR, e.getMessage());
            return false;
        }

        try {
            // Payload example: token "abc" with channel 2 gives {"token":"abc","channel":2}. If
            // building it throws, no success callback fires, but the token is still saved and true
            // is returned.
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("channel", CalreviaProxyStubImpl.sLoginChannel);
            Calrevia.loginClose(CalreviaListener.ResultDefine.SUCCESS, data.toString());
        }catch (JSONException e) {
            JoyLogger.e(AccountManager.class, "make jsonData for login success error:" + e.getMessage());
        }

        // 登录成功后，需要设置token
        CalreviaConf.getInstance().setToken(token);
        // These three steps run after the success callback, so the listener fires before
        // CalreviaConf holds the new token.
        CalreviaConf.getInstance().setLastLoginChannel(CalreviaProxyStubImpl.sLoginChannel);
        CalreviaConf.getInstance().showLoginSuccessToast(accountName);
        return true;
    }
}
