package com.taobao.order.common.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs of the order screens: a title, a message and a negative button; the caller adds
 * the positive one.
 */
public class Dialog {

    public static AlertDialog.Builder createAlertDialogBuilder(String title, String msg, String negative,
                                                               Context context) {
        return createAlertDialogBuilder(title, msg, negative, null, context);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(String title, String msg, String negative,
                                                               DialogInterface.OnClickListener onNegative,
                                                               Context context) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(negative, onNegative);
    }
}
