/*
 * Base for modal dialogs built on a shared title, cancel and OK layout. The constructor creates
 * the Dialog, asks the subclass to inflate its content and wires both buttons, and show(data)
 * fills the content before displaying it.
 */
package com.taobao.tao.purchase.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.taobao.tao.purchase.core.R;

public abstract class BaseDialog<T> implements Screen<T>{
    protected View contentView;
    protected TextView tvTitle;
    protected TextView tvCancel;
    protected TextView tvOK;
    protected Activity activity;
    protected Dialog dialog;

    /**
     * inflate() runs here, before any subclass constructor body, so subclass implementations must
     * not rely on their own fields. The inflated layout must contain the title, cancel and OK ids.
     */
    public BaseDialog(final Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity,R.style.Purchase_BaseDialog);
        contentView = inflate();
        tvTitle = (TextView)contentView.findViewById(R.id.tv_title);
        tvCancel = (TextView)contentView.findViewById(R.id.tv_cancel);
        tvOK = (TextView)contentView.findViewById(R.id.tv_OK);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // confirm() is posted to the current thread's looper so it runs after the dismiss
                // and the click handling have finished.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        confirm();
                    }
                });
            }
        });

    }

    @Override
    public void show(T data) {
        // Data is filled in before the content view is set and shown, so subclasses update views
        // while they are still off screen.
        fillData(data);
        dialog.setContentView(contentView);
        dialog.show();
    }



}
