package com.taobao.cun.bundle.foundation.media.callback;

import android.support.annotation.NonNull;

/**
 * Result of a media operation that always completes; errors travel inside the result.
 */
public interface CompleteResultCallback<T> {
    void onComplete(@NonNull T result);
}
