/*
 * Main-thread callback contract for a paged announcement list: success reports the page's items
 * with paging counts, and failure reports a message and a numeric code.
 */
package com.taobao.cun.bundle.business.ann.viewinterface;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.model.ann.AnnModel;

import java.util.List;

public interface IAnnListView {

    @MainThread
    void onLoadAnnListSuccess(boolean hasNext, int prevCount, int pageSize, int commentCount, @NonNull List<AnnModel> anns);

    @MainThread
    void onLoadAnnListFail(@NonNull String errorMessage, int errorCode);

}
