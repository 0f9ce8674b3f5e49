/*
 * Shows long toasts through one static Toast reference. Each show first cancels the toast held
 * there, so only the newest message stays on screen. Exceptions thrown while showing or cancelling
 * are swallowed.
 */
package com.taobao.cun.util;

import android.content.Context;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;

@Deprecated
public final class ToastHelper {
    private ToastHelper() {

    }

    private static Toast toast;

    public static void showToast(String msg) {
        cancel();
        // This overload uses the application context from CunAppContext, so it needs no caller
        // context.
        toast = Toast.makeText(CunAppContext.getApplication(), msg, Toast.LENGTH_LONG);

        try {
            toast.show();
        } catch (Throwable e) {
        }
    }

    public static void showToast(Context context, String msg) {
        cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

        try {
            toast.show();
        } catch (Throwable e) {
        }
    }

    public static void cancel() {
        if (toast != null) {
            try {
                toast.cancel();
                // The reference is cleared only when cancel() returns normally. If cancel throws,
                // the old toast stays referenced.
                toast = null;
            } catch (Throwable e) {
            }
        }
    }
}
