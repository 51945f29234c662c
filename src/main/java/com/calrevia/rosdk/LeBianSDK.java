/*
 * Bridges text events from the shared ISDK interface to the LebianSdk resource-download library,
 * passing it the activity held by SDKManager on every call. OnSDKTextEvent runs commands that
 * return nothing, while GetSDKArg answers queries by turning each library result into a string.
 * Both methods log the event name and data before dispatching.
 */
package com.calrevia.rosdk;

import com.excelliance.lbsdk.LebianSdk;
import com.calrevia.rosdk.define.ISDK;
import com.calrevia.rosdk.define.SDKEventDefine;

public class LeBianSDK extends ISDK {

    @Override
    public void OnSDKTextEvent(String eventName, String data) {
        SDKManager.GetInstance().ULog("eventName: " + eventName + "data: " + data);

        // An event name that matches none of these branches does nothing beyond the log line.
        if (eventName.equals(SDKEventDefine.SDK_EVENT_DOWNLOAD_FULL_RES)) {
            LebianSdk.downloadFullRes(SDKManager.GetInstance().CurrentActivity);
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_TWICE_LOAD)) {
            LebianSdk.twiceLoad(SDKManager.GetInstance().CurrentActivity);
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_SET_RES_EXTRACTING)) {
            // String.equals is case-sensitive, so only the exact text "true" enables extraction;
            // "TRUE", "1" or any other value passes false.
            LebianSdk.setResExtracting(SDKManager.GetInstance().CurrentActivity, data.equals("true"));
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_OPEN_DOWNLOAD)) {
            LebianSdk.openDownload(SDKManager.GetInstance().CurrentActivity);
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_CLOSE_DOWNLOAD)) {
            LebianSdk.closeDownload(SDKManager.GetInstance().CurrentActivity);
        }
    }

    @Override
    public String GetSDKArg(String eventName, String data) {
        SDKManager.GetInstance().ULog("eventName: " + eventName + "data: " + data);

        if (eventName.equals(SDKEventDefine.SDK_EVENT_IS_SMALL_PKG)) {
            boolean smallPkg = LebianSdk.isSmallPkg(SDKManager.GetInstance().CurrentActivity);
            // Booleans go back as the literal text "true" or "false", the same form that
            // SET_RES_EXTRACTING accepts as input.
            return (smallPkg ? "true" : "false");
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_GET_RES_CACHE_PATH)) {
            return LebianSdk.getResCachePath(SDKManager.GetInstance().CurrentActivity);
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_IS_DOWNLOAD_FINISHED)) {
            boolean finish = LebianSdk.isDownloadFinished(SDKManager.GetInstance().CurrentActivity);
            return (finish ? "true" : "false");
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_GET_TOTAL_SIZE)) {
            // The long is returned as plain decimal text with no unit conversion, e.g. 1048576
            // becomes "1048576".
            return Long.toString(LebianSdk.getTotalSize(SDKManager.GetInstance().CurrentActivity));
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_GET_CURRENT_DL_SIZE)) {
            return Long.toString(LebianSdk.getCurrentDlSize(SDKManager.GetInstance().CurrentActivity));
        } else if (eventName.equals(SDKEventDefine.SDK_EVENT_SINGLE_FILE_DOWNLOAD)) {
            return SingleFileDownload(data);
        }
        // An unrecognised event returns null rather than an empty string, so callers must handle
        // null.
        return null;
    }

    public String SingleFileDownload(String data) {
        // String.valueOf renders whatever singleFileDownload returns as text; data is passed
        // through unchanged.
        return String.valueOf(LebianSdk.singleFileDownload(SDKManager.GetInstance().CurrentActivity, data));
    }
}
