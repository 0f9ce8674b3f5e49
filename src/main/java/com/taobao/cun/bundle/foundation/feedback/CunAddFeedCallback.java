/*
 * Reports whether a feedback submission succeeded, or failed with a code and message.
 */
package com.taobao.cun.bundle.foundation.feedback;

public interface CunAddFeedCallback {
    void onSuccess();

    void onFail(String errorCode, String msg);
}
