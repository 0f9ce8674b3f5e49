package com.taobao.tao.purchase.definition;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Pays a created order: the create call's answer data goes to the cashier.
 */
public interface AlipayInvoker {

    void invoke(Activity activity, JSONObject data);
}
