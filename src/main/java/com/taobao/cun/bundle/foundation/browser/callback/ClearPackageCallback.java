/*
 * Single main-thread callback signalling that clearing the package cache finished.
 */
package com.taobao.cun.bundle.foundation.browser.callback;

import android.support.annotation.MainThread;

public interface ClearPackageCallback {
    @MainThread
    void onClearPackageCacheComplete();
}
