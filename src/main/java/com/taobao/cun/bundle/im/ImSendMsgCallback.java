/*
 * Result callback for IM sends: a message string on success, or a numeric code plus error text on
 * failure.
 */
package com.taobao.cun.bundle.im;

public interface ImSendMsgCallback {

    void onSuccess(String message);

    void onFailure(int code, String errorInfo);
}
