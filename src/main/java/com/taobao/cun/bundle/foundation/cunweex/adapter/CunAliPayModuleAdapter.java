/*
 * Implements the Weex payment adapter with an empty tradePay, so payment requests do nothing and
 * the callback is never invoked.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import com.alibaba.aliweex.adapter.IAliPayModuleAdapter;
import com.alibaba.aliweex.adapter.ICallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public class CunAliPayModuleAdapter implements IAliPayModuleAdapter {

    @Override
    public void tradePay(WXSDKInstance instance, JSONObject data, final ICallback callback) {
    }

}
