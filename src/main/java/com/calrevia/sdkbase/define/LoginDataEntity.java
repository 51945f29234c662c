package com.calrevia.sdkbase.define;

/**
 * Holds a login outcome passed to SDKFuncListener.loginCallback: either a result with a message,
 * or a successful login with user details.
 */
public class LoginDataEntity {
    private CalreviaListener.ResultDefine result;
    private String msg;
    private String userID;
    private String token;
    private String accountName;
    private String email;

    /**
     * In this failure-style constructor the user fields stay empty strings, and result and msg are
     * taken as given, so they may be null if the caller passes null.
     */
    public LoginDataEntity(CalreviaListener.ResultDefine result, String msg){
        this.msg = "";
        this.userID = "";
        this.accountName = "";
        this.email = "";
        this.token = "";

        this.result = result;
        this.msg = msg;
    }

    /**
     * Result is fixed to SUCCESS with msg "success", and the four strings are stored as passed,
     * with no null check.
     */
    public LoginDataEntity(String userID, String token, String accountName, String email){
        this.msg = "";
        this.userID = "";
        this.accountName = "";
        this.email = "";
        this.token = "";

        this.result = CalreviaListener.ResultDefine.SUCCESS;
        this.msg = "success";
        this.userID = userID;
        this.token = token;
        this.accountName = accountName;
        this.email = email;
    }

    public CalreviaListener.ResultDefine getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getEmail() {
        return email;
    }
}
