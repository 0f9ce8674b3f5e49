/*
 * Keeps one toast at a time: each showToast cancels and forgets the stored toast, then makes a
 * long toast and stores it for the next call or cancel().
 */
package com.alibaba.cun.minipos.common;

import android.content.Context;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;

/**
 * 手动维护toast，显示新toast前取消上一个并释放引用
 */
public class ToastHelper {
    private static Toast toast;

    private ToastHelper() {
    }

    public static void showToast(String text) {
        cancel();
        toast = Toast.makeText(CunAppContext.getApplication(), text, Toast.LENGTH_LONG);
        try {
            // Errors thrown by show() are swallowed, and the toast stays stored.
            toast.show();
        } catch (Throwable tr) {
        }
    }

    public static void showToast(Context context, String text) {
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        try {
            toast.show();
        } catch (Throwable tr) {
        }
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
