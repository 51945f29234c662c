/*
 * Handles the server's answer to an order request. On status 200 it starts the store purchase for
 * the remembered product, using the order data the server returned. Any other status closes the
 * purchase and passes that data along.
 */
package com.calrevia.sdk.google;

import android.app.Activity;

import com.calrevia.sdkbase.Calrevia;
import com.calrevia.sdkbase.define.HttpDataEntity;
import com.calrevia.sdkbase.define.CalreviaListener;
import com.calrevia.sdkbase.util.JoyToastUtils;

class GoogleGetOrderListener implements CalreviaListener.GetOrderListener {
    private Activity mActivity;
    private String mProductID;

    GoogleGetOrderListener(Activity activity, String productID) {
        this.mActivity = activity;
        this.mProductID = productID;
    }

    public void onComplete(int resultCode, String msg, final HttpDataEntity dataEntity) {
        if (resultCode == 200) {
            // doPurchase runs later through the toast utility's handler, not inside this callback.
            JoyToastUtils.handler.post(new Runnable() {
                public void run() {
                    GoogleIAP.getInstance().doPurchase(mActivity, mProductID, dataEntity.getData());
                }
            });
        } else {
            Calrevia.purchaseClose(dataEntity.getData());
        }
    }
}
