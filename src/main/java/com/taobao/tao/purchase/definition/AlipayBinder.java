package com.taobao.tao.purchase.definition;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * Binds an Alipay account to the buyer when the create call answers that the buyer has none.
 */
public interface AlipayBinder {

    void bind(Activity activity, JSONObject data);
}
