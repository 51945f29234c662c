/*
 * Collects the string names the SDK uses for events, one static String field per event. Values are
 * plain words rather than numeric codes, and most repeat their field name in camel case. The
 * fields fall into groups for downloads, account actions, payment, crash reporting, sharing, user
 * data, web pages, analytics and resource packaging.
 */
package com.calrevia.rosdk.define;

public class SDKEventDefine {

    /**
     * Download events run from a single-file fetch to queries for progress, total size and cache
     * path.
     */
    public static String SDK_EVENT_SINGLE_FILE_DOWNLOAD = "SingleFileDownload";
    public static String SDK_EVENT_OPEN_DOWNLOAD = "OpenDownload";
    public static String SDK_EVENT_CLOSE_DOWNLOAD = "CloseDownload";
    public static String SDK_EVENT_IS_DOWNLOAD_FINISHED = "IsDownloadFinished";
    public static String SDK_EVENT_GET_CURRENT_DL_SIZE = "GetCurrentDlSize";
    public static String SDK_EVENT_GET_TOTAL_SIZE = "GetTotalSize";
    public static String SDK_EVENT_GET_RES_CACHE_PATH = "GetResCachePath";
    public static String SDK_EVENT_LOGIN = "Login";//登录
    public static String SDK_EVENT_AUTOLOGIN = "AutoLogin";//自动登录
    public static String SDK_EVENT_LOGOUT = "Logout";//登出
    public static String SDK_EVENT_BIND_ACCOUNT = "BindAccount";//绑定
    public static String SDK_EVENT_PURCHASE = "Purchase";//购买
    public static String SDK_EVENT_TEST_CRASH = "TestCrash";
    /**
     * The value names Crashlytics rather than repeating the field name.
     */
    public static String SDK_EVENT_SET_CRASH_INFO = "SetCrashlyticsInfo";
    public static String SDK_EVENT_PAY_INIT = "PayInit"; //初始化支付
    public static String SDK_EVENT_PAY_GOODS = "PayGoods"; //购买商品
    public static String SDK_EVENT_PAY_SUBSCRIBE = "PaySubscribe";//订阅
    /**
     * The value is PayTest, not Test, so anything that compares these strings sees PayTest.
     */
    public static String SDK_EVENT_TEST = "PayTest";//测试
    public static String SDK_EVENT_FBSHARE_URL = "FBShareLink";//分享链接
    public static String SDK_EVENT_FBSHARE_IMG = "FBShareImg";//分享图片
    public static String SDK_EVENT_PAY_GAME = "PayGame"; //购买当前游戏
    public static String SDK_EVENT_PAY_MONTH = "PayMonth"; //购买当前游戏月卡
    public static String SDK_EVENT_GET_USER_INFO = "GetUserInfo";
    public static String SDK_EVENT_SHOW_USER_CENTER = "ShowUserCenter";
    /**
     * The value reads GetMessagingdata, with a lowercase d, and it does not match the field name.
     */
    public static String SDK_EVENT_GET_PUSH_DATA = "GetMessagingdata";
    public static String SDK_EVENT_REWARD_INFO = "GetRewardInfo";
    public static String SDK_EVENT_OPEN_WEBVIEW = "OpenWebView";
    public static String SDK_EVENT_SHOW_AGREEMENT = "ShowAgreement";
    public static String SDK_EVENT_ANALYTICS_EVENT = "AnalyticsEvent";
    public static String SDK_EVENT_ANALYTICS_SET_USER_PROPERTY = "AnalyticsSetUserProperty";
    /**
     * Resource-package events cover the small-package check, the full-resource download, the
     * extraction state and a second load.
     */
    public static String SDK_EVENT_IS_SMALL_PKG = "IsSmallPkg";
    public static String SDK_EVENT_DOWNLOAD_FULL_RES = "DownloadFullRes";
    public static String SDK_EVENT_GET_HTTPDNS = "GetHttpDns";
    public static String SDK_EVENT_TWICE_LOAD = "TwiceLoad";
    public static String SDK_EVENT_SET_RES_EXTRACTING = "SetResExtracting";
    public static String SDK_EVENT_ISLOGIN = "IsLogin";
    public static String SDK_EVENT_SET_LANG = "SetLang";
    public static String SDK_EVENT_GET_MESSAGING_SERVICE_TOKEN = "GetMessagingServiceToken";

}
