/*
 * Requests announcements from AnnService in pages of 10 and passes the models to IAnnListView
 * along with the page index, page size and total size.
 */
package com.taobao.cun.bundle.business.ann.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.model.GetAnnListResultModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.viewinterface.IAnnListView;

public final class AnnListPresenter {

    @NonNull
    private final IAnnListView annListView;

    public AnnListPresenter(@NonNull IAnnListView annListView) {
        this.annListView = annListView;
    }

    /**
     * Shorthand overloads: manual is true, there is no system code, and the fuzzy search string is
     * empty.
     */
    public void loadAnnList(final int pageIndex) {
        loadAnnList(true, pageIndex, null, "");
    }

    public void loadAnnList(final int pageIndex, @Nullable String annSysCode) {
        loadAnnList(true, pageIndex, annSysCode, "");
    }

    /**
     * Unlike the detail presenters, this passes manual to the service unchanged. The service is
     * looked up on every call, and the cache flag sent to the view is sourceType == 1.
     */
    public void loadAnnList(final boolean manual, final int pageIndex, @Nullable String annSysCode, String fuzzySearch) {
        final int pageSize = 10;
        final AnnService annService = BundlePlatform.getService(AnnService.class);
        annService.getAnnList(manual, pageIndex, pageSize, annSysCode, fuzzySearch, new AnnServiceResultCallback<GetAnnListResultModel>() {
            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnListResultModel resultModel) {
                annListView.onLoadAnnListSuccess(resultModel.sourceType == 1, pageIndex, pageSize, resultModel.getTotalSize(), resultModel.getAnnModels());
            }

            @Override
            public void onAnnServiceFailure(String errMsg) {
                annListView.onLoadAnnListFail(errMsg, pageIndex);
            }
        });
    }
}
