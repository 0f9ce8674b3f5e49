package com.taobao.cun.bundle.compat.update.callback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.compat.update.model.UpdateModel;

/**
 * 检查更新回调
 */
public interface CheckUpdateCallback {

    /**
     * 检查更新成功
     */
    void onCheckUpdateSuccess(@NonNull UpdateModel updateModel);

    /**
     * 检查更新失败
     */
    void onCheckUpdateFailure(@NonNull String errorCode, @NonNull String message);
}
