/*
 * Generic result callback for the CRM service. Success receives a non-null typed result, failure
 * receives a message, and both methods are marked @MainThread.
 */
package com.taobao.cun.bundle.account.crm.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface AccountCrmServiceResultCallback<T> {
    @MainThread
    void onAccountCrmServiceSuccess(@NonNull T t);

    /**
     * The message carries no non-null annotation, so implementations should tolerate null.
     */
    @MainThread
    void onAccountCrmServiceFailure(String msg);
}
