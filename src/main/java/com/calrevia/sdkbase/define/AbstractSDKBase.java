package com.calrevia.sdkbase.define;

import android.app.Activity;
import android.content.Context;

import com.calrevia.sdkbase.util.JoyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK监听抽象类
 */
public abstract class AbstractSDKBase {
    /* 使用回调对SDK登录分享等动作做处理 */
    protected CalreviaListener.SDKFuncListener joyCallback;

    /* SDK支持类型 */
    protected List<String> functionList = new ArrayList<>();

    /**
     * True only for types a subclass has added to functionList. The list starts empty, so every
     * type is undefined until a subclass fills it.
     */
    public Boolean isTypeDefined(String type){
        return functionList.contains(type);
    }

    /**
     * 初始化
     * @param jsonString config
     * @param jCallback 回调
     */
    public void init(String jsonString, CalreviaListener.SDKFuncListener jCallback){
        // Subclasses that override init must call this, or joyCallback stays null. jsonString is
        // not read here.
        this.joyCallback = jCallback;
    }

    /**
     * 用于发送需要SDK处理的消息
     * @param msgType 消息type
     * @param msgContent String格式的消息内容
     */
    public abstract void sendStringData(Activity activity, String msgType, String msgContent);

    /**
     * 用于发送需要SDK处理的消息
     * @param msgType 消息type
     * @param msgContent Byte[]格式的消息内容
     */
    public abstract void sendBytesData(String msgType, byte[] msgContent);

    /**
     * Activity onCreate行为，子类实现初始化操作
     * @param context con
     */
    public abstract void onActivityCreate(Context context);

    /**
     * 获取SDK配置
     * @param prefName 配置名称
     * @param keyName key
     * @return 参数的value
     */
    public abstract String getSDKConfig(String prefName, String keyName);

    /**
     * The log tag is the runtime class, so entries from writeLog and writeError name the concrete
     * SDK subclass, not this base class.
     */
    protected void writeLog(String msg){
        JoyLogger.i(this.getClass(), msg);
    }

    protected void writeError(String msg){
        JoyLogger.e(this.getClass(), msg);
    }
}
