package com.calrevia.sdkbase.define;

/**
 * Groups the result enum and the callback interfaces that report login, switch, purchase, share,
 * bind, account-info and order outcomes; most of them take a ResultDefine plus a message string.
 */
public class CalreviaListener {

    public enum ResultDefine{
        SUCCESS, // 成功
        ERROR, // 失败
        CANCER, // 用户取消
        SDKLoginError,// SDK登录出错
    }

    /*
     * 登录监听
     * @param result 登录结果，其中success为登录成功
     * @param msg 结果描述信息
     */
    public interface LoginListener{
        void onComplete(ResultDefine result, String msg);
    }

    public interface SwitchListener{
        void onComplete(CalreviaListener.ResultDefine result, String msg);
    }

    /*
     * 支付监听
     * @param result 支付结果，其中success为支付成功
     * @param msg 结果描述信息
     */
    public interface PurchaseListener{
        void onComplete(ResultDefine result, String msg);
    }

    public interface ShareListener{
        void onComplete(ResultDefine result, String msg);
    }

    public interface BindListener{
        void onComplete(ResultDefine result, String msg);
    }

    /**
     * 获取用户帐号信息的接口
     * @param result 结果
     * @param data CalreviaAccountInfo格式的json字符串
     */
    public interface GetAccountInfoListener{
        void onComplete(ResultDefine result, String data);
    }

    public interface GetOrderListener{
        /**
         * Unlike the others, this reports a numeric error code and message together with the
         * parsed server response.
         */
        void onComplete(int errCode, String errMsg, HttpDataEntity dataEntity);
    }

    /**
     * AbstractSDKBase.init stores this as joyCallback; the login outcome arrives as a single
     * LoginDataEntity that carries the result and message along with the user fields.
     */
    public interface SDKFuncListener{
        void loginCallback(LoginDataEntity loginDataEntity);
        void shareCallback(ResultDefine result, String msg);
    }
}
