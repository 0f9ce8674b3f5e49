/*
 * Stand-in for the scan-code SDK: its toasts.
 */
package com.taobao.taobao.scancode.huoyan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShortMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLongMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
