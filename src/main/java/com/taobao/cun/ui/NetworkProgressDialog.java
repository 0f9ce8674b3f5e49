package com.taobao.cun.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时显示的进度对话框
 */
public class NetworkProgressDialog extends ProgressDialog {

    public NetworkProgressDialog(Context context) {
        super(context);
    }

    /** Puts the listener of a dialog that is shown again in place of the old one. */
    public void resetOnCancelListener(OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
