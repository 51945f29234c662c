/*
 * Resolves domain names through MSDKDnsResolver for queries sent over the shared ISDK query
 * channel. OnCreate initialises the resolver, and GetSDKArg then serves GET_HTTPDNS queries whose
 * data is a JSON object with type and domain.
 */
package com.calrevia.rosdk;

import android.os.Bundle;

import com.calrevia.rosdk.define.ISDK;
import com.calrevia.rosdk.define.SDKEventDefine;
import com.tencent.msdk.dns.MSDKDnsResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKHttpDns extends ISDK {

    @Override
    public void OnCreate(Bundle savedInstanceState) {
        // The application context is passed rather than the activity, so the resolver's reference
        // is not tied to the activity's lifetime.
        MSDKDnsResolver.getInstance().init(SDKManager.GetInstance().CurrentActivity.getApplicationContext());
    }

    @Override
    public String GetSDKArg(String eventName, String data) {
        if (eventName.equals(SDKEventDefine.SDK_EVENT_GET_HTTPDNS)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.has("type") || !jsonObject.has("domain")) {
                    SDKManager.GetInstance().ULogError("error:GetHttpDns type or domain is empty!");
                    return "";
                }

                String type = jsonObject.getString("type");
                String domain = jsonObject.getString("domain");
                // Only type "1700" triggers a lookup; e.g. {"type":"1700","domain":"example.com"}
                // is resolved, while any other type is only logged and returns "".
                if (type.equals("1700")) {
                    // The reply is the resolver's address string followed by "_0"; "0_0" is
                    // returned when the resolver gives null.
                    String ret = "0_0";
                    String ips = MSDKDnsResolver.getInstance().getAddrByName(domain);
                    if (ips != null) {
                        ret = ips + "_0";
                    } else {
                        SDKManager.GetInstance().ULogError("error:HttpDns result is null!");
                    }
                    return ret;
                } else {
                    SDKManager.GetInstance().ULog("Get Text Message type:" + type + " domain:" + domain);
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and falls through to the empty-string return.
                e.printStackTrace();
            }
        }
        return "";
    }
}
