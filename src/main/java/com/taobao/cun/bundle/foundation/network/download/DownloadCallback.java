/*
 * Callback marker type with three sub-interfaces, so a download caller picks which of success,
 * failure with an error code, or cancellation it listens for.
 */
package com.taobao.cun.bundle.foundation.network.download;

public interface DownloadCallback {
    interface DownloadSuccessCallback extends DownloadCallback{
        void onSuccess(String filePath);
    }
    interface DownloadFailCallback extends DownloadCallback{
        void onFail(String filePath,int errorCode);
    }

    interface DownloadCancelCallback extends DownloadCallback{
        void onCancel(String filePath);
    }
}
