package com.taobao.tao.purchase.definition;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.alipay.AlipayProxy;
import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * The app's cashier (AlipayProxy) pays the created order: paid closes the checkout page; a left
 * cashier (6001) says nothing and keeps the page, any other failure shows its message.
 */
public class AlipayProxyInvoker implements AlipayInvoker {

    @Override
    public void invoke(final Activity activity, JSONObject data) {
        BundlePlatform.getService(AlipayProxy.class).alipay(activity, data, new AlipayProxy.RequestCallback() {
            @Override
            public void onSuccess(String resultStatus, String memo, String result) {
                activity.finish();
            }

            @Override
            public void onFailure(String resultStatus, String memo, String result) {
                if (!"6001".equals(resultStatus)) {
                    Toast.makeText(activity, memo, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
