/*
 * Parses an account JSON object into typed fields plus a list of nested channel entries, and keeps
 * the raw text for toString. Parsing happens once in the constructor, and a JSONException is
 * logged rather than thrown, so callers get an object even from bad input.
 */
package com.calrevia.sdkbase.define;

import com.calrevia.sdkbase.util.JoyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalreviaAccountInfo {
    private int accountID;
    private String accountName;
    private String email;
    private int channelID;
    private boolean isGuest;
    private List<ChannelInfo> channelList;

    private String originalString;

    /**
     * Keys are read in order, so on a missing key or a wrong type the fields read before it keep
     * their values and the rest stay at Java defaults; e.g. if "is_guest" is absent, isGuest stays
     * false and channelList stays null.
     */
    public CalreviaAccountInfo(String jsonString){
        originalString = jsonString;
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            accountID = jsonObject.getInt("account_id");
            accountName = jsonObject.getString("account_name");
            email = jsonObject.getString("email");
            channelID = jsonObject.getInt("channel_id");
            isGuest = jsonObject.getBoolean("is_guest");
            JSONArray channelArray = jsonObject.getJSONArray("channels");
            channelList = new ArrayList<>();
            for(int i = 0; i < channelArray.length(); i++){
                // A channel object missing a key gives a partly filled entry, because ChannelInfo
                // catches its own exception, and the loop goes on; an element that is not an
                // object throws here and ends all parsing.
                channelList.add(new ChannelInfo(channelArray.getJSONObject(i).toString()));
            }
        }catch (JSONException e) {
            JoyLogger.e(CalreviaAccountInfo.class, "JSONException:" + jsonString);
        }
    }

    @Override
    public String toString() {
        return originalString;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getEmail() {
        return email;
    }

    public int getChannelID() {
        return channelID;
    }

    public boolean isGuest() {
        return isGuest;
    }

    /**
     * Returns the internal list itself, so a caller's changes are seen by this object; it is null
     * if parsing failed before "channels".
     */
    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public static class ChannelInfo{
        public int channelID;
        public String channelName;
        public String userName;
        public boolean isBind;

        public ChannelInfo(String jsonString){
            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                channelID = jsonObject.getInt("channel_id");
                channelName = jsonObject.getString("channel_name");
                userName = jsonObject.getString("user_name");
                isBind = jsonObject.getBoolean("is_bind");
            }catch (JSONException e) {
                JoyLogger.e(CalreviaAccountInfo.ChannelInfo.class, "JSONException:" + jsonString);
            }
        }
    }
}
