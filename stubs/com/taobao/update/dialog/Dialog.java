// Stand-in for the app update SDK's dialog (see README, stand-ins), on Android's AlertDialog.
package com.taobao.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class Dialog {
    private final AlertDialog.Builder builder;
    private final boolean clickBackgroundToExit;
    private AlertDialog dialog;
    private boolean cancelable = true;

    public Dialog(Activity activity, String title, String message, boolean clickBackgroundToExit) {
        this.builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        this.clickBackgroundToExit = clickBackgroundToExit;
    }

    public void addAcceptButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(null);
            }
        });
    }

    public void addCancelButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onClick(null);
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        dialog = builder.setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelable && clickBackgroundToExit);
        dialog.show();
    }
}
