/*
 * Loads an announcement detail together with its first comments, or a single page of comments,
 * through AnnService and reports each outcome to IAnnDetailExView. Both loads echo the caller's
 * manual flag back to the view and pass its negation as the service's first argument. Both use a
 * fixed page size of 20. Both tell the view whether the result's SourceType is FROM_CACHE.
 */
package com.taobao.cun.bundle.business.ann.presenter;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.GetAnnCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailCommentsResultModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.viewinterface.IAnnDetailExView;

public final class AnnDetailExPresenter {

    /**
     * Resolved once from BundlePlatform when the presenter is created, then reused by both loads.
     */
    private final AnnService annService = BundlePlatform.getService(AnnService.class);

    @NonNull
    private final IAnnDetailExView annDetailView;

    public AnnDetailExPresenter(@NonNull IAnnDetailExView annDetailView) {
        this.annDetailView = annDetailView;
    }

    /**
     * On success the detail model and its comments reach the view together in a single call.
     */
    public void loadAnnDetailComments(final boolean manual, @NonNull String annId) {
        annService.getAnnDetailComments(!manual, annId, 20,
                new AnnServiceResultCallback<GetAnnDetailCommentsResultModel>() {
                    @Override
                    public void onAnnServiceSuccess(@NonNull GetAnnDetailCommentsResultModel resultModel) {
                        annDetailView.onLoadAnnDetailCommentsSuccess(manual, resultModel.getSourceType() == SourceType.FROM_CACHE,
                                resultModel.getAnnModel(), resultModel.getAnnComments());
                    }

                    @Override
                    public void onAnnServiceFailure(String errMsg) {
                        annDetailView.onLoadAnnDetailCommentsFail(manual, errMsg);
                    }
                });
    }

    /**
     * pageIndex is captured and handed back on both success and failure so the view knows which
     * page a result belongs to.
     */
    public void loadComments(final boolean manual, @NonNull String annId, final int pageIndex) {
        annService.getAnnComments(!manual, annId, pageIndex, 20,
                new AnnServiceResultCallback<GetAnnCommentsResultModel>() {
                    @Override
                    public void onAnnServiceSuccess(@NonNull GetAnnCommentsResultModel resultModel) {
                        annDetailView.onLoadAnnCommentsSuccess(manual, resultModel.getSourceType() == SourceType.FROM_CACHE, pageIndex,
                                resultModel.getAnnComments());
                    }

                    @Override
                    public void onAnnServiceFailure(String errMsg) {
                        annDetailView.onLoadAnnCommentsFail(manual, pageIndex, errMsg);
                    }
                });
    }
}
