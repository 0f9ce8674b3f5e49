/*
 * Static front for the single IBundleUiBridge installed by init. Each method forwards to it and
 * does nothing while none is installed. waitingForInvoking shows the ticket's waiting tip as
 * progress and, when cancellable, cancels the ticket if the user dismisses the progress.
 */
package com.taobao.cun.bundle.framework.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.MainThread;

import com.taobao.cun.bundle.framework.invoke.InvokeTicket;

@MainThread
public class UiBridge {

    public static IBundleUiBridge bridge;

    public static void init(IBundleUiBridge b) {
        bridge = b;
    }


    /**
     * Defaults to a progress the user can cancel.
     */
    public static void waitingForInvoking(final InvokeTicket ticket) {
        waitingForInvoking(ticket, true);
    }

    public static void waitingForInvoking(final InvokeTicket ticket,boolean cancelAble) {
        // Reading the field once into a local keeps the null check and the call on the same
        // object, even if init replaces the bridge meanwhile.
        IBundleUiBridge b = bridge;
        if(b != null) {
            if(cancelAble) {
                b.showProgress(ticket.getWaitingTip(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ticket.cancel();
                    }
                });
            } else {
                b.showProgressWithoutCancel(ticket.getWaitingTip());
            }
        }
    }

    public static void updateProgress(String tip,DialogInterface.OnCancelListener listener) {
        IBundleUiBridge b = bridge;
        if(b != null) {
            b.showProgress(tip, listener);
        }
    }

    public static void hideProgress() {
        IBundleUiBridge b = bridge;
        if(b != null) {
            b.hideProgress();
        }
    }

    public static void showToast(final Context context, final String toast) {
        IBundleUiBridge b = bridge;
        if(b != null) {
            b.showToast(context, toast);
        }
    }
}
