/*
 * Generic two-outcome callback: success hands over a non-null typed result, failure only a message
 * string; both are marked @MainThread.
 */
package com.taobao.cun.bundle.ann.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface AnnServiceResultCallback<T> {

    @MainThread
    void onAnnServiceSuccess(@NonNull T result);


    @MainThread
    void onAnnServiceFailure(String msg);

}
