/*
 * Upload listener that adds onFinish, which receives the finished task and a result string.
 */
package com.taobao.cun.bundle.foundation.network.upload;

import com.taobao.cun.bundle.foundation.network.callback.FileUploadAdapterListener;

public interface FileUploadAdapterListener2 extends FileUploadAdapterListener {
   void onFinish(FileUploadTask task, String result);
}
