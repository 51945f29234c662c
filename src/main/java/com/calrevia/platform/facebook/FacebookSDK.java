/*
 * Bridges a host SDK's string- and byte-keyed commands to Facebook login, Graph queries and the
 * share dialog, and reports results through the inherited joyCallback listener. onActivityCreate
 * must run first. It registers the supported command names, creates the static callbackManager and
 * shareDialog, and attaches the login and share callbacks to that one manager. sendStringData and
 * sendBytesData dispatch commands, and onActivityResult feeds activity results back into the
 * manager, which then fires those callbacks. A successful login does not report directly but
 * chains into getMyInfo, whose Graph response produces the final loginCallback.
 */
package com.calrevia.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.calrevia.sdkbase.define.AbstractActivity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.define.LoginDataEntity;
import com.calrevia.sdkbase.util.DevicesUtils;
import com.calrevia.sdkbase.util.JoyLogger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK extends AbstractActivity {

    // methodId
    private static final String LOGIN = "fb_login"; //登陆
    private static final String LOGOUT = "fb_logout"; //登出
    private static final String QUERY_MY_INFO = "fb_query_myinfo"; //查询自己的信息
    private static final String QUERY_FRIEND_LIST = "fb_query_friend_list"; //查询好友列表
    private static final String SHARE_LINK = "fb_share_link"; //分享链接
    private static final String SHARE_VEDIO = "fb_share_vedio"; //分享视频

    /**
     * Accepted only by sendBytesData, never by sendStringData, and the bytes must be an encoded
     * image that BitmapFactory can decode.
     */
    private static final String BYTES_SHARE_IMG = "fb_share_img"; // 分享图片的bytes流

    /**
     * Both fields are static, so they are shared by all instances and replaced whenever
     * onActivityCreate runs again; they stay null until that first call, so a share command or
     * onActivityResult before it throws a NullPointerException.
     */
    private static CallbackManager callbackManager;
    private static ShareDialog shareDialog;

    @Override
    public void onActivityCreate(Context context) {
        writeLog("onActivityCreate");
        // Advertises each command name through the inherited functionList; these strings must
        // match the checks in sendStringData and sendBytesData.
        functionList.add(LOGIN);
        functionList.add(LOGOUT);
        functionList.add(BYTES_SHARE_IMG);
        functionList.add(QUERY_MY_INFO);
        functionList.add(QUERY_FRIEND_LIST);
        functionList.add(SHARE_LINK);
        functionList.add(SHARE_VEDIO);

        //登录
        callbackManager = CallbackManager.Factory.create();
        // The login and share callbacks share one callbackManager, so the single forwarding call
        // in onActivityResult serves both flows.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Success is reported only after getMyInfo's Graph request returns, so the
                        // listener gets user id, token, name and email together, or ERROR if that
                        // request fails.
                        writeLog("login successful， getMyInfo now ：");
                        //获取我自己的信息
                        getMyInfo();
                    }

                    @Override
                    public void onCancel() {
                        writeLog("login cancel");
                        // Cancel and error report a result code with an empty or error-message
                        // payload instead of user data.
                        LoginDataEntity dataEntity = new LoginDataEntity(CalreviaListener.ResultDefine.CANCER, "");
                        joyCallback.loginCallback(dataEntity);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        writeError("login ERROR， message:" + error.getMessage());
                        LoginDataEntity dataEntity = new LoginDataEntity(CalreviaListener.ResultDefine.ERROR, error.getMessage());
                        joyCallback.loginCallback(dataEntity);
                    }
                });

        //分享
        shareDialog = new ShareDialog((Activity)context);
        // The context must be an Activity or the cast above throws ClassCastException; every share
        // outcome goes to shareCallback rather than loginCallback.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                writeLog("share successful");
                joyCallback.shareCallback(CalreviaListener.ResultDefine.SUCCESS, "");
            }

            @Override
            public void onCancel() {
                writeLog("share cancel");
                joyCallback.shareCallback(CalreviaListener.ResultDefine.CANCER, "");
            }

            @Override
            public void onError(FacebookException error) {
                writeError("share error.message:" + error.getMessage());
                joyCallback.shareCallback(CalreviaListener.ResultDefine.ERROR, error.getMessage());
            }
        });

    }

    @Override
    public void init(String initCmd, CalreviaListener.SDKFuncListener sdkFuncCallback) {
        super.init(initCmd, sdkFuncCallback);
        //初始化配置项
        writeLog("init data:" + initCmd);

    }

    @Override
    public void sendBytesData(String type, byte[] bytes) {
        // type must be non-null; any type other than fb_share_img is only logged as undefined and
        // no listener is called.
        if(type.equals(BYTES_SHARE_IMG)){
            writeLog("start fb_bytes_share_img");
            // The whole array, from offset 0 to bytes.length, is decoded as one image, which
            // becomes the only photo in the shared content.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            shareDialog.show(content);
        } else{
            writeError("sendBytesData type：" + type + "is not defined");
        }
    }

    @Override
    public void sendStringData(Activity activity, String type, String param) {
        // type must be non-null; an unmatched type is only logged as an error and no listener is
        // called, so the caller gets no result.
        if (type.equals(LOGIN)) {
            writeLog("start login");
            // When the Facebook app package is installed, login tries the native app and falls
            // back to another method; otherwise it goes straight to a web view.
            if (DevicesUtils.checkApkExist(activity, "com.facebook.katana")) {
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            } else {
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
            }

            String loginBehavior = LoginManager.getInstance().getLoginBehavior().toString();
            JoyLogger.i(FacebookSDK.class, "fb login type:" + loginBehavior);
            // Requests only the public_profile and email read permissions; the outcome arrives
            // later through callbackManager via onActivityResult, not from this call.
            LoginManager.getInstance()
                    .logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

        } else if (type.equals(LOGOUT)) {
            writeLog("start logout");
            // Logout calls no listener, so the host gets no confirmation.
            LoginManager.getInstance().logOut();

        } else if (type.equals(QUERY_MY_INFO)) {
            getMyInfo();

        } else if (type.equals(QUERY_FRIEND_LIST)) {
            getFriendList();

        }  else if (type.equals(SHARE_LINK)) {
            // param is parsed as the link URL here and as the video URI for shareVedio.
            shareLink(param);

        } else if (type.equals(SHARE_VEDIO)) {
            shareVedio(param);

        } else {
            writeError("sendStringData type：" + type + "is not defined");
        }
    }


    /**
     * The result comes back asynchronously through the share callback registered in
     * onActivityCreate.
     */
    private void shareLink(String url){
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(content);
    }


    /**
     * The URI is set as the video's local URL, so param must name a video on the device.
     */
    private void shareVedio(String url){
        Uri uri = Uri.parse(url);
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(uri)
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();
        shareDialog.show(content);
    }


    @Override
    public String getSDKConfig(String type, String param) {
        // No config keys are supported: every call logs the type as undefined and returns null.
        writeError("getSDKConfig type：" + type + "is not defined");
        return null;
    }


    /**
     * Runs after a login success or on an explicit fb_query_myinfo command, and reports through
     * loginCallback either way, so a self-info query reaches the listener as a login result.
     */
    private void getMyInfo() {
        writeLog("start getMyInfo");
        GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // On a Graph error the message goes out as a login ERROR and the access
                        // token is not read.
                        if (response.getError() != null) {
                            writeError("getMyInfo error:" + response.getError().getMessage());
                            joyCallback.loginCallback(new LoginDataEntity(CalreviaListener.ResultDefine.ERROR, response.getError().getMessage()));
                            return;
                        }
                        String uid = AccessToken.getCurrentAccessToken().getUserId();
                        String token = AccessToken.getCurrentAccessToken().getToken();
                        // optString gives an empty string when a field is absent, for example
                        // email when it was not returned.
                        String nickName = object.optString("name");
                        String email = object.optString("email");
                        LoginDataEntity loginDataEntity = new LoginDataEntity(uid, token, nickName, email);
                        joyCallback.loginCallback(loginDataEntity);
                    }
                });

        Bundle parameters = new Bundle();
        // Only id, name and email are requested; the reported uid comes from the access token, not
        // from the returned id field.
        parameters.putString("fields", "id,name,email");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    private void getFriendList() {
        writeLog("start getFriendList");
        // Without a current token, no request is sent and ERROR goes to the share listener.
        if (AccessToken.getCurrentAccessToken() == null) {
            joyCallback.shareCallback(CalreviaListener.ResultDefine.ERROR, "An active access token is required");
            return;
        }
        // The path is built from the current user id, for example "/123/friends".
        GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + AccessToken.getCurrentAccessToken().getUserId() + "/friends",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            writeLog("fb_get_friend_list graphResponse:" + response.toString());
                            if (response.getError() != null) {
                                joyCallback.shareCallback(CalreviaListener.ResultDefine.ERROR, response.getError().getMessage());
                                return;
                            }
                            // Each friend is reduced to openId and nickName, and the list goes to
                            // the share listener. A missing "data", "id" or "name" throws
                            // JSONException, which the share listener gets as ERROR.
                            JSONArray friendArray = response.getJSONObject().getJSONArray("data");
                            // For example, data [{"id":"10","name":"N"}] becomes
                            // [{"openId":"10","nickName":"N"}].
                            JSONArray friends = new JSONArray();
                            for (int i = 0; i < friendArray.length(); i++) {
                                JSONObject friendJson = friendArray.getJSONObject(i);
                                JSONObject item = new JSONObject();
                                item.put("openId", friendJson.get("id"));
                                item.put("nickName", friendJson.get("name"));
                                friends.put(item);
                            }
                            joyCallback.shareCallback(CalreviaListener.ResultDefine.SUCCESS, friends.toString());
                        } catch (JSONException e) {
                            writeError("getFriendList error:" + e);
                            joyCallback.shareCallback(CalreviaListener.ResultDefine.ERROR, e.getMessage());
                        }

                    }
                }).executeAsync();
    }


    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        writeLog("onActivityResult requestCode：" + requestCode + " resultCode:" + resultCode);
        // The host activity must route its results here, or the login and share callbacks never
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
