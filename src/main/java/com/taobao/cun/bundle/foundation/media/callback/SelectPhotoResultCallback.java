package com.taobao.cun.bundle.foundation.media.callback;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Result of selecting photos: none chosen, storing begun, each failure, then the chosen photo ids
 * with the count asked for and the count that failed.
 */
public interface SelectPhotoResultCallback {
    void onNoSelected();

    void onBeginStore();

    void onComplete(@NonNull List<String> photoIds, int amount, int failCount);

    void onFailure(int errCode, String errMsg);
}
