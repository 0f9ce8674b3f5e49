/*
 * Main-thread callbacks reporting success or failure of a package update, with non-null error text
 * on failure.
 */
package com.taobao.cun.bundle.foundation.browser.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface UpdatePackageCallback {
    @MainThread
    void onUpdatePackageSuccess();

    @MainThread
    void onUpdatePackageFailure(@NonNull final String error);

}
