/*
 * A dialog showing a title, a progress bar with a percentage label and a cancel button, all taken
 * from one layout. Callers set the maximum and then push progress values. Each update queues a
 * recomputation of the percentage text on the handler's thread, and the caller supplies what the
 * cancel button does.
 */
package com.taobao.cun.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AliProgressDialog extends Dialog {
    private TextView mTitle;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private Button mCancelBtn;
    private Handler mHandler;

    public AliProgressDialog(Context context) {
        super(context);
        initViews();
    }

    public AliProgressDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.ali_progress_dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgressText = (TextView) findViewById(R.id.text_progress);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        // The handler is created in the constructor, so it posts to the looper of the thread that
        // built the dialog.
        mHandler = new Handler();
    }

    @Override
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMax(int max) {
        mProgress.setMax(max);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
        // The label is refreshed in a posted runnable rather than inline, and it reads back the
        // bar's stored values when it runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateProgressText();
            }
        });
    }

    private void updateProgressText() {
        int progress = mProgress.getProgress(), max = mProgress.getMax();
        // Integer math truncates: progress 37 of max 150 gives 3700 / 150 = 24, shown as "24%".
        // max must not be 0 when this runs.
        mProgressText.setText(progress * 100 / max + "%");
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        mCancelBtn.setOnClickListener(onClickListener);
    }

}
