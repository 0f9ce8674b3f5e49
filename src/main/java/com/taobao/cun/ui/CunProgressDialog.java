/*
 * A loading dialog whose only content is an animated CunProgressView. show and dismiss wrap the
 * base calls, swallowing IllegalStateException, and then start or stop the view's package and car
 * animations, so the animations follow the dialog's visibility. Tapping the view dismisses the
 * dialog.
 */
package com.taobao.cun.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.cun.ui.progress.CunProgressView;

/**
 * 加载动画对话框
 */
public class CunProgressDialog extends Dialog {

    CunProgressView cunProgressView;

    public CunProgressDialog(@NonNull Context context) {
        // The public constructor applies the CunProgressDialog style. The protected one uses the
        // base dialog theme with the given cancel settings.
        super(context, R.style.CunProgressDialog);
        this.initView(context);
    }

    protected CunProgressDialog(@NonNull Context context, boolean cancelable,
        @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.initView(context);
    }

    private void initView(Context context) {
        Window window = this.getWindow();
        if (window != null) {
            // The background dim is lowered to 0.3 before the content is set.
            window.setDimAmount(0.3f);
        }
        setContentView(R.layout.cun_progress_dialog_layout);
        this.cunProgressView = (CunProgressView) findViewById(R.id.cun_progress_dialog_view);
        // A tap on the animation closes the dialog through the overridden dismiss, so the
        // animations stop as well.
        this.cunProgressView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override public void dismiss() {
        // An IllegalStateException from the base call is only printed, and the animation calls
        // below run even when it is thrown.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (this.cunProgressView != null) {
            this.cunProgressView.stopPackageAnimation();
            this.cunProgressView.stopCarAnimation();
        }
    }

    @Override public void show() {
        try {
            super.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (this.cunProgressView != null) {
            this.cunProgressView.startPackageAnimation();
            this.cunProgressView.startCarAnimation();
        }
    }
}
