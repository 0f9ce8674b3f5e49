/*
 * Listener for a file upload's lifecycle: start, integer progress, finish with a file id, or error
 * codes.
 */
package com.taobao.cun.bundle.foundation.network.callback;

public interface FileUploadAdapterListener {
    public void onStart();

    public void onProgress(int progress);

    public void onFinish(String fileId);

    public void onError(String errorCode, String errorMsg, String errorRetCode);
}
