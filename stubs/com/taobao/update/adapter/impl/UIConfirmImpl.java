// Stand-in for the app update SDK's default confirm dialog (see README, stand-ins).
package com.taobao.update.adapter.impl;

import android.app.Activity;
import android.view.View;

import com.taobao.update.activitymanager.ActivityStackManager;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.dialog.Dialog;

public class UIConfirmImpl implements UIConfirm {
    /** Whether a tap outside the dialog closes it. */
    public static boolean sClickbg2Exit;

    @Override
    public void alertForConfirm(String message, final UserAction action) {
        Activity activity = ActivityStackManager.getInstance().peekTopActivity();
        if (activity == null) {
            return;
        }
        Dialog dialog = new Dialog(activity, action.getTitleText(), message, sClickbg2Exit);
        dialog.addAcceptButton(action.getConfirmText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onConfirm();
            }
        });
        dialog.addCancelButton(action.getCancelText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onCancel();
            }
        });
        dialog.show();
    }
}
