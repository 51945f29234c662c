/*
 * Parses a server response holding code, message and data fields, and keeps the raw text for
 * toString.
 */
package com.calrevia.sdkbase.define;

import com.calrevia.sdkbase.util.JoyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataEntity {
    private int code;
    private String message;
    private String data;

    private String originalString;

    /**
     * Defaults are set before parsing, so a failed parse leaves code -1 and empty strings, while
     * fields read before the failing key keep their values; e.g. a missing "data" gives the real
     * code and message with data "".
     */
    public HttpDataEntity(String jsonString){
        code = -1;
        message = "";
        data = "";
        originalString = jsonString;
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
            data = jsonObject.getString("data");
        }catch (JSONException e) {
            JoyLogger.e(HttpDataEntity.class, "JSONException:" + jsonString);
        }
    }

    public int getCode(){
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return originalString;
    }
}
