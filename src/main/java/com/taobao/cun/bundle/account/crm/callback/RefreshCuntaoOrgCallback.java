/*
 * Main-thread callback for an org refresh. Success delivers the non-null list, the current index
 * and the current org; failure delivers a numeric code with a message.
 */
package com.taobao.cun.bundle.account.crm.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.account.crm.model.CuntaoOrgModel;

import java.util.List;

/**
 * 刷新CuntaoOrg回调
 */
public interface RefreshCuntaoOrgCallback {
    @MainThread
    void onSuccess(@NonNull List<CuntaoOrgModel> list, int currIdx, @NonNull CuntaoOrgModel org);

    @MainThread
    void onFailure(int code, String msg);
}
