/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and hands them to the SDKManager
 * singleton. A message's data payload is converted into a JSON object string and forwarded as
 * OnPushNotificationData. A notification payload's title and body, and a refreshed token, are only
 * logged.
 */
package com.calrevia.rosdk;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calrevia.rosdk.define.NotifyMethodDefine;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KoreaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * 当APP处理前台状态时，会收到push消息的回调，或者APP处于后台状态，且是纯DATA的数据
     * 如果是APP在后台处理状态，且消息是有title和body，会自动走到投递通知消息栏
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        SDKManager.GetInstance().ULog("From: " + message.getFrom());
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            SDKManager.GetInstance().ULog("Message data payload: " + message.getData());
            // Only messages with at least one data entry are forwarded; a message may carry both
            // payloads, and then both branches run.
            handleNow(message.getData());
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();
            SDKManager.GetInstance().ULog("Message Notification Title: " + title + " Body: " + body);
        }
    }

    @Override
    public void onNewToken(String token) {
        SDKManager.GetInstance().ULog("Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void handleNow(Map<String, String> data)
    {
        // Handle data payload of FCM messages.
        SDKManager.GetInstance().ULog( "Short lived task is done.");
        try {
            // Each map entry becomes a string-valued JSON field, so the data {"k":"v"} is
            // forwarded as {"k":"v"}.
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> it : data.entrySet()) {
                SDKManager.GetInstance().ULog("Key: " + it.getKey() + " Value: " + it.getValue());
                jsonObject.put(it.getKey(), it.getValue());
            }

            // 把推送数据以JSON形式转发出去
            SDKManager.GetInstance().MessageNotify(NotifyMethodDefine.OnPushNotificationData, jsonObject.toString());
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and nothing is forwarded for this
            // message.
            e.printStackTrace();
        }
    }

    private void sendRegistrationToServer(String token)
    {
        // The token is only logged here and not sent anywhere else.
        SDKManager.GetInstance().ULog(token);
    }

    private void sendNotification(String messageTitle, String messageBody) {}
}
