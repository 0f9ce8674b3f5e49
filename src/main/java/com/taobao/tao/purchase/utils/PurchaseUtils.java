package com.taobao.tao.purchase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * The checkout page's helpers: messages, the debuggable check and the error trace.
 */
public class PurchaseUtils {

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Records a failed checkout call (its page step, error code and message, the component it was about) in the log. */
    public static void startFrontTrace(Context context, String step, String code, String msg, JSONObject args,
                                       Component component) {
        Log.w("purchase", step + " " + code + " " + msg + " " + args
                + (component == null ? "" : " " + component.getKey()));
    }
}
