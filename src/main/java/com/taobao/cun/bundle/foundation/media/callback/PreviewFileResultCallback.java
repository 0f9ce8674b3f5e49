package com.taobao.cun.bundle.foundation.media.callback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.wrapper.CancelableWrapper;

/**
 * Progress of previewing a file: the download's progress dialog, its updates and close, or the
 * failure.
 */
public interface PreviewFileResultCallback {
    void onCreateProgressDialog(@NonNull CancelableWrapper cancelableWrapper);

    void onUpdateProgress4ProgressDialog(long progress, long maxProgress);

    void onCloseProgressDialog();

    void onFailure(int errCode, String errMsg);
}
