/*
 * Gives each statistics event type a four-digit string code.
 */
package com.calrevia.rosdk.define;

public class StatisticsTypeDefine {

    /**
     * The codes run one after another from 1001 through 1015, with no gaps or repeats among these
     * fields.
     */
    public static String SetAccount = "1001";
    public static String ChargeRequest = "1002";
    public static String ChargeSuccess = "1003";
    public static String ItemPurchase = "1004";
    public static String ItemUse = "1005";
    public static String MissionBegin = "1006";
    public static String MissionCompleted = "1007";
    public static String MissionFailed = "1008";
    public static String UserDefinedEvent = "1009";
    public static String Register = "1010";      //注册推送
    public static String Unregister = "1011";    //解注册推送
    public static String AddLocalNotice = "1012";    //添加本地通知
    public static String ClearLocalNotice = "1013";    //清除本地通知
    /**
     * SetTag and DelTag are a pair, 1014 and 1015, and they follow the local-notice codes.
     */
    public static String SetTag = "1014";

    public static String DelTag = "1015";

}
