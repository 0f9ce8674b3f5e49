/*
 * Callbacks for account status changes: logout and cancel.
 */
package com.alibaba.cun.assistant.work.account;

public interface CunPartnerAccountStatusListener {
    public void onLogout();
    public void onCancel();
}
