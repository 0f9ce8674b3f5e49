/*
 * Stand-in for the vendor's pay-password bridge plugin: a page asks the Alipay cashier to check
 * the pay password. The cashier can't be had here, so the check answers as not passed (the
 * cashier's 6001, left by the user); handleAlipayResult hands a cashier's answer to the page.
 */
package com.taobao.tao.alipay.export;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

public class PayPasswrdValidateBridge extends WVApiPlugin {
    public static WVCallBackContext wvCallBack;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"checkPayPasswordAction".equals(action)) {
            return false;
        }
        wvCallBack = callback;
        handleAlipayResult("6001", "用户中途取消", null, null);
        return true;
    }

    public static void handleAlipayResult(String resultStatus, String memo, String openTime, String resultJson) {
        WVCallBackContext callback = wvCallBack;
        wvCallBack = null;
        if (callback == null) {
            return;
        }
        WVResult wvResult = new WVResult();
        wvResult.addData("resultStatus", resultStatus);
        wvResult.addData("memo", memo);
        if ("9000".equals(resultStatus)) {
            wvResult.setSuccess();
            callback.success(wvResult);
        } else {
            callback.error(wvResult);
        }
    }
}
