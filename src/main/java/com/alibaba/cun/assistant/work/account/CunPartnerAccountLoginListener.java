/*
 * Callbacks for a partner login attempt: success, failure with a code and message, or cancel.
 */
package com.alibaba.cun.assistant.work.account;

public interface CunPartnerAccountLoginListener {
    void onLoginSuccess();
    void onLoginFailure(int resultCode, String resultMessage);
    void onCancel();
}
