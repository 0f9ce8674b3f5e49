/*
 * Receives either a non-null result model of type T or a non-null error message, both annotated as
 * main-thread calls.
 */
package com.taobao.cun.bundle.feedback.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface FeedbackServiceResultCallback<T> {
    @MainThread
    void onFeedbackServiceSuccess(@NonNull final T model);

    @MainThread
    void onFeedbackServiceFail(@NonNull final String errorMessage);
}
