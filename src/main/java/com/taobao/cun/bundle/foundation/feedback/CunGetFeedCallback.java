/*
 * Outcome of a feedback query; success carries no data, failure a code and message.
 */
package com.taobao.cun.bundle.foundation.feedback;

public interface CunGetFeedCallback {
    void onSuccess();
    void onFail(String errorCode,String msg);
}
