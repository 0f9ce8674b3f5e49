package com.taobao.cun.bundle.dataview.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface DataviewServiceResultCallback<T> {

    /**
     * 获取数据成功时回调
     *
     * @param result 返回的类型
     */
    @MainThread
    void onDataServiceSuccess(@NonNull T result);

    /**
     * 获取数据失败时回调
     *  @param errorCode 错误码
     * @param errorMsg  失败信息
     */
    @MainThread
    void onDataServiceFailure(String errorCode, String errorMsg);
}
