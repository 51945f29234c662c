package com.calrevia.rosdk.define;

/**
 * Method names of the game object that SDKManager.MessageNotify calls through UnitySendMessage.
 */
public class NotifyMethodDefine {
    public static String PayCallback = "PayCallback";
    public static String GetRewardInfoCallback = "GetRewardInfoCallback";
    public static String OnPushNotificationData = "OnPushNotificationData";
    public static String NeedLogin = "NeedLogin";
}
