package com.taobao.cun.bundle.foundation.storage.callback;

import android.support.annotation.NonNull;

public interface StorageServiceResultCallback<T> {
    /**
     * 处理成功
     *
     * @param result 处理结果
     */
    void onStorageServiceSuccess(@NonNull T result);

    /**
     * 处理失败
     *
     * @param errorCode 错误码
     * @param errorMessage  错误信息
     */
    void onStorageServiceFailure(int errorCode, String errorMessage);
}
