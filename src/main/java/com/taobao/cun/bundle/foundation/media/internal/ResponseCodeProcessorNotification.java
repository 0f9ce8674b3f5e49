package com.taobao.cun.bundle.foundation.media.internal;

import android.support.annotation.NonNull;

/**
 * 响应码处理结果的通知。
 */
public interface ResponseCodeProcessorNotification {
    /**
     * 处理成功后回调此方法。
     *
     * @param photoId 图片地址
     */
    void notifySuccess(@NonNull String photoId);

    /**
     * 处理失败后回调此方法。
     */
    void notifyFail();
}
