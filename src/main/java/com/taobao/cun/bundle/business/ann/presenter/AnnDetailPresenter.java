/*
 * Fetches an announcement detail or an activity detail from AnnService and forwards the result to
 * IAnnDetailView. Both methods echo the manual flag, pass its negation to the service, and send a
 * cache flag computed as sourceType == 1.
 */
package com.taobao.cun.bundle.business.ann.presenter;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.model.GetAnnDetailResultModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.viewinterface.IAnnDetailView;

public final class AnnDetailPresenter {

    /**
     * Looked up from BundlePlatform at construction and shared by both loads.
     */
    private final AnnService annService = BundlePlatform.getService(AnnService.class);

    @NonNull
    private final IAnnDetailView annDetailView;

    public AnnDetailPresenter(@NonNull IAnnDetailView annDetailView) {
        this.annDetailView = annDetailView;
    }

    public void loadAnnDetail(final boolean manual, @NonNull String annId) {
        annService.getAnnDetail(!manual, annId, new AnnServiceResultCallback<GetAnnDetailResultModel>() {
            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnDetailResultModel resultModel) {
                annDetailView.onLoadAnnDetailSuccess(manual, resultModel.sourceType == 1, resultModel.getAnnModel());
            }

            @Override
            public void onAnnServiceFailure(String errMsg) {
                annDetailView.onLoadAnnDetailFail(manual, errMsg);
            }
        });
    }

    public void loadActivityDetail(final boolean manual, String id, @NonNull String businessId) {
        annService.getActivityDetail(!manual, id, businessId, new AnnServiceResultCallback<GetAnnDetailResultModel>() {
            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnDetailResultModel resultModel) {
                annDetailView.onLoadAnnDetailSuccess(manual, resultModel.sourceType == 1, resultModel.getAnnModel());
            }

            @Override
            public void onAnnServiceFailure(String errMsg) {
                annDetailView.onLoadAnnDetailFail(manual, errMsg);
            }
        });
    }
}
