package com.calrevia.sdkbase.define;

import android.app.Activity;
import android.content.Intent;

/*
    Payment接口定义
 */
public interface Payment {
    /**
     * 初始化Payment
     * @param context Activity
     * @param config 配置参数
     */
    void init(Activity context, String config);

    /**
     * 请求支付的接口
     * @param activity Activity
     * @param orderInfo 订单信息
     * @param price 商品支付的金额
     * @param productTitle 商品名称
     * @param priceCurrency 支付货币
     */
    void purchase(Activity activity, String orderInfo, int price, String productTitle, String priceCurrency);
    /**
     * 重写Activity中的onActivityResult函数
     * @param activity Activity
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data 返回数据
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * 用于清理初始化时某些操作
     */
    void onDestroy();
}
