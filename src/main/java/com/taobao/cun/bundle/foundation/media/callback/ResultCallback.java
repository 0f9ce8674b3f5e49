package com.taobao.cun.bundle.foundation.media.callback;

/**
 * Result of a media operation: success with its value, or failure with a code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errCode, String errMsg);
}
