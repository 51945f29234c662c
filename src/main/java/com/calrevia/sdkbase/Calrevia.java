/*
 * Keeps static callback listeners for the purchase, login, bind and switch flows, relays results
 * to them by posting onto JoyToastUtils.handler, and makes the SDK's HTTP calls. getOrder and
 * checkOrder take a target URL from CalreviaConf and send form parameters through doPost. Every
 * request carries headers from generateHeadersMap, including a time-based MD5 sign. A register or
 * prepare call must come before the matching close call, because each close method reaches only a
 * listener set earlier. Network failures never throw: doPost and doGet return a fixed JSON error
 * string instead.
 */
package com.calrevia.sdkbase;

import android.content.Context;

import com.calrevia.sdkbase.define.HttpDataEntity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.lang.LanguageManager;
import com.calrevia.sdkbase.util.JoyLogger;
import com.calrevia.sdkbase.util.JoyToastUtils;
import com.calrevia.sdkbase.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Calrevia {

    /**
     * Appended to the request's Unix-seconds time before MD5 hashing in generateSign, so changing
     * it changes every Sign header.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Each slot holds one listener, and registering again replaces the previous one. The close
     * methods read the slot when their posted runnable runs, not when they are called.
     */
    private static CalreviaListener.PurchaseListener mPurchaseListener;
    private static CalreviaListener.LoginListener mLoginListener;
    private static CalreviaListener.BindListener mBindListener;
    private static CalreviaListener.SwitchListener mSwitchListener;
    /**
     * Starts empty and is overwritten by each preparePurchase call for the life of the process.
     */
    private static String sPartenersOrderId = "";


    /**
     * Must be called before purchaseClose for a result to reach a listener. It overwrites both the
     * stored order id and the listener from any earlier purchase, and the context argument is not
     * read.
     */
    public static void preparePurchase(Context context, String partenersOrderId, CalreviaListener.PurchaseListener listener) {
        sPartenersOrderId = partenersOrderId;
        mPurchaseListener = listener;
    }


    public static void registerLoginCallback(CalreviaListener.LoginListener listener) {
        mLoginListener = listener;
    }

    public static void registerBindCallback(CalreviaListener.BindListener listener) {
        mBindListener = listener;
    }

    public static void registerSwitchCallback(CalreviaListener.SwitchListener listener) {
        mSwitchListener = listener;
    }


    /**
     * Always reports ResultDefine.ERROR with the given message.
     */
    public static void purchaseClose(String msg) {
        purchaseClose(CalreviaListener.ResultDefine.ERROR, msg);
    }

    /**
     * With no listener prepared, the result is dropped without a log entry. Otherwise onComplete
     * runs later on the handler's thread, not inside this call.
     */
    public static void purchaseClose(final CalreviaListener.ResultDefine resultDefine, final String msg) {
        if (mPurchaseListener != null) {
            JoyToastUtils.handler.post(new Runnable() {
                @Override
                public void run() {
                    mPurchaseListener.onComplete(resultDefine, msg);
                }
            });

        }
    }


    public static void loginClose(final CalreviaListener.ResultDefine resultDefine, final String msg) {
        JoyLogger.i(Calrevia.class, "loginClose resultDefine:" + resultDefine);
        if (mLoginListener != null) {

            JoyToastUtils.handler.post(new Runnable() {
                @Override
                public void run() {
                    mLoginListener.onComplete(resultDefine, msg);
                }
            });

        }
    }


    /**
     * Unlike loginClose and purchaseClose, a missing listener is logged as an error here rather
     * than ignored.
     */
    public static void bindClose(final CalreviaListener.ResultDefine resultDefine, final String msg) {
        JoyLogger.i(Calrevia.class, "bindClose resultDefine:" + resultDefine);
        if (mBindListener != null) {

            JoyToastUtils.handler.post(new Runnable() {
                @Override
                public void run() {
                    mBindListener.onComplete(resultDefine, msg);
                }
            });

        } else {
            JoyLogger.e(Calrevia.class, "bindClose mBindListener is null");
        }
    }

    /**
     * Follows the bindClose pattern for the switch listener, including an error log when none is
     * registered.
     */
    public static void switchClose(final CalreviaListener.ResultDefine resultDefine, final String msg) {
        JoyLogger.i(Calrevia.class, "switchClose resultDefine:" + resultDefine);
        if (mSwitchListener != null) {

            JoyToastUtils.handler.post(new Runnable() {
                @Override
                public void run() {
                    mSwitchListener.onComplete(resultDefine, msg);
                }
            });

        } else {
            JoyLogger.e(Calrevia.class, "switchClose mBindListener is null");
        }
    }

    /**
     * Runs the request on a new thread and returns at once. The listener is called directly on
     * that worker thread, not posted through the handler like the close methods, so any UI work it
     * does must be moved to the main thread by the caller. Network failures reach it as doPost's
     * fallback JSON, parsed by HttpDataEntity.
     */
    public static void getOrder(final Map<String, Object> params, final CalreviaListener.GetOrderListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = CalreviaConf.getInstance().getUrlDefine().getOrderUrl();

                HttpDataEntity httpDataEntity = new HttpDataEntity(doPost(url, params));

                listener.onComplete(httpDataEntity.getCode(), httpDataEntity.getMessage(), httpDataEntity);

            }
        }).start();

    }

    /**
     * Runs synchronously on the caller's thread and blocks until doPost returns, which can take up
     * to the 15-second connect plus 60-second read timeouts. Callers therefore need to run it off
     * the main thread.
     */
    public static HttpDataEntity checkOrder(String payType, String purchaseData, String signature) {


        String url = CalreviaConf.getInstance().getUrlDefine().verifyPurchaseUrl();

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("pay_type", payType);
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);

        return new HttpDataEntity(doPost(url, params));
    }


    /***
     * 调用post方法到服务器
     */
    public static String doPost(String url, Map<String, Object> map) {
        JoyLogger.i(Calrevia.class, "doPost url:" + url);
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader reader = null;
        // Returned whenever the status is not 200 or an exception is caught. It is shaped like a
        // server reply, with code -1 and the localized network-error message, so callers can parse
        // every outcome the same way.
        String result = "{\"code\":-1,\"message\":\"" + LanguageManager.getInstance().networkError() + "\",\"data\":\"\"}";


        try {
            URL refreshUrl = new URL(url);
            connection = (HttpURLConnection) refreshUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // 遍历设置HTTP头
            Map<String, Object> headersMap = generateHeadersMap();

            // Headers are set before the output stream is opened, because request properties can
            // no longer change once the connection is established.
            for (Map.Entry<String, Object> e : headersMap.entrySet()
                    ) {
                connection.setRequestProperty(e.getKey(), e.getValue().toString());
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream os = connection.getOutputStream();
            StringBuilder params = new StringBuilder();

            // Builds the body by appending key=value& for each entry in map order. For a HashMap
            // holding a=1 and b=2 this gives a=1&b=2& or b=2&a=1&, always ending with an
            // ampersand, and each value is written in its toString form.
            for (Map.Entry<String, Object> e : map.entrySet()
                    ) {
                params.append(e.getKey() + "=" + e.getValue() + "&");
            }

            JoyLogger.i(Calrevia.class, "post body:" + params);
            os.write(params.toString().getBytes());
            os.flush();
            os.close();

            connection.connect();

            // Only status 200 is read. Any other status, including other 2xx codes, leaves the
            // fallback JSON in result.
            if (connection.getResponseCode() == 200) {

                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                // readLine strips line endings, so each line is re-appended with \r\n, and a
                // non-empty body always ends with \r\n.
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                    strBuffer.append("\r\n");
                }
                result = strBuffer.toString();

                JoyLogger.i(Calrevia.class, "Http post Result:" + result);

            } else {

                JoyLogger.e(Calrevia.class, "HttpResult error:");
                JoyLogger.e(Calrevia.class, connection.toString());
            }
        } catch (MalformedURLException e) {
            JoyLogger.e(Calrevia.class, "doGet MalformedURLException:" + e);
        } catch (IOException e) {
            JoyLogger.e(Calrevia.class, "doGet IOException1:" + e);
        } finally {
            // The reader is closed before the underlying stream, and then the connection is
            // disconnected. Each close has its own catch, so a failure in one still lets the later
            // cleanup run.
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    JoyLogger.e(Calrevia.class, "doGet IOException2:" + e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    JoyLogger.e(Calrevia.class, "doGet IOException3:" + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }


    /**
     * Follows the doPost flow without a body: the same headers, timeouts and UTF-8 line-by-line
     * read, and the same fallback JSON for non-200 responses and caught IOExceptions.
     */
    public static String doGet(String url) {
        String result = "{\"code\":-1,\"message\":\"" + LanguageManager.getInstance().networkError() + "\",\"data\":\"\"}";
        BufferedReader reader = null;
        InputStream is = null;
        HttpURLConnection connection = null;

        try {

            URL refreshUrl = new URL(url);
            connection = (HttpURLConnection) refreshUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // 遍历设置HTTP头
            Map<String, Object> headersMap = generateHeadersMap();

            for (Map.Entry<String, Object> e : headersMap.entrySet()
                    ) {
                connection.setRequestProperty(e.getKey(), e.getValue().toString());
            }

            connection.connect();


            if (connection.getResponseCode() == 200) {

                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                    strBuffer.append("\r\n");
                }
                result = strBuffer.toString();

                JoyLogger.i(Calrevia.class, "Http get Result:" + result);

            } else {
                JoyLogger.e(Calrevia.class, "HttpResult error");
            }
        } catch (MalformedURLException e) {
            JoyLogger.e(Calrevia.class, "doGet MalformedURLException:" + e);
        } catch (IOException e) {
            JoyLogger.e(Calrevia.class, "doGet IOException1:" + e);
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    JoyLogger.e(Calrevia.class, "doGet IOException2:" + e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    JoyLogger.e(Calrevia.class, "doGet IOException3:" + e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }


    /**
     * Rebuilt for each request, so Time and Sign are recomputed on every call. For example, a
     * currentTimeMillis of 1234567 gives Time "1234" and Sign = MD5("1234" + SIGN_KEY). doPost and
     * doGet call toString() on every value when setting the headers.
     */
    private static Map<String, Object> generateHeadersMap() {

        Map<String, Object> response = new HashMap<String, Object>();

        String time = String.valueOf(System.currentTimeMillis() / 1000);

        response.put("PackageCode", CalreviaConf.getInstance().getMetaInfo(CalreviaConf.MetaDefine.PACKAGE_CODE));
        response.put("LangCode", CalreviaConf.getInstance().getLang());
        response.put("GameCode", CalreviaConf.getInstance().getMetaInfo(CalreviaConf.MetaDefine.GAME_CODE));
        response.put("Time", time);
        response.put("Sign", generateSign(time));

        response.put("Token", CalreviaConf.getInstance().getToken());
        response.put("DeviceId", CalreviaConf.getInstance().getDeviceID());
        return response;
    }

    /**
     * Returns an empty string if getMD5 throws, so the request is still sent, with an empty Sign
     * header.
     */
    private static String generateSign(String time) {

        String sign = "";
        try {
            sign = StringUtils.getMD5(time + SIGN_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }


}
