/*
 * Main-thread callback contract for loading one announcement's detail, flagged by whether it was a
 * refresh and whether more pages follow.
 */
package com.taobao.cun.bundle.business.ann.viewinterface;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.model.ann.AnnModel;

public interface IAnnDetailView {
    @MainThread
    void onLoadAnnDetailSuccess(boolean isRefresh, boolean hasNext, @NonNull AnnModel ann);

    @MainThread
    void onLoadAnnDetailFail(boolean isRefresh, @NonNull String error);
}
