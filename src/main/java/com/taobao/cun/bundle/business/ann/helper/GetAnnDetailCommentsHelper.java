/*
 * Loads an announcement's detail and its comments through AnnService in parallel and hands the
 * caller one combined result. taskSet holds the requests still pending; each success callback
 * removes its key and calls checkAndCallback, which reports success only once both have finished
 * and the detail succeeded. A detail failure is passed to the caller at once, and a comments
 * failure shows a toast and falls back to an empty comments model.
 */
package com.taobao.cun.bundle.business.ann.helper;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.GetAnnCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailResultModel;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.util.HashSet;
import java.util.Set;

public class GetAnnDetailCommentsHelper {

    private final AnnService annService = BundlePlatform.getService(AnnService.class);

    /**
     * Keys of requests not yet answered; checkAndCallback waits until it is empty.
     */
    private final Set<String> taskSet = new HashSet<>();

    private static final String LOAD_ANN_DETAIL = "AnnDetail";

    private static final String LOAD_ANN_COMMENTS = "AnnComments";

    private static final int INIT = 0, SUCCESS = 1, FAIL = 2;

    /**
     * Outcome of the detail request: only SUCCESS lets the combined result out, and FAIL
     * suppresses the comments toast.
     */
    private int loadAnnState = INIT;

    private AnnModel annModel;

    private AnnCommentsModel annCommentsModel;

    @NonNull
    private final AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback;

    public GetAnnDetailCommentsHelper(@NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback) {
        this.callback = callback;
    }

    /**
     * Both keys are added before either request starts, so a callback that answers at once cannot
     * find the set empty and report early.
     */
    public void load(@NonNull String annId, int limit) {
        taskSet.add(LOAD_ANN_DETAIL);
        taskSet.add(LOAD_ANN_COMMENTS);
        annService.getAnnDetail(false, annId, new AnnServiceResultCallback<GetAnnDetailResultModel>() {

            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnDetailResultModel model) {
                loadAnnState = SUCCESS;
                taskSet.remove(LOAD_ANN_DETAIL);
                annModel = model.getAnnModel();
                checkAndCallback();
            }

            @Override
            public void onAnnServiceFailure(String errorMessage) {
                loadAnnState = FAIL;
                taskSet.remove(LOAD_ANN_DETAIL);
                // Reported without waiting for comments; when that request later answers,
                // checkAndCallback stops on the FAIL state, so the caller hears only this failure.
                callback.onAnnServiceFailure(errorMessage);
            }
        });
        annService.getAnnComments(false, annId, 1, limit, new AnnServiceResultCallback<GetAnnCommentsResultModel>() {

            @Override
            public void onAnnServiceSuccess(@NonNull GetAnnCommentsResultModel model) {
                taskSet.remove(LOAD_ANN_COMMENTS);
                annCommentsModel = model.getAnnComments();
                checkAndCallback();
            }

            @Override
            public void onAnnServiceFailure(String errorMessage) {
                taskSet.remove(LOAD_ANN_COMMENTS);
                // No toast once the detail has failed, since the caller already got a failure; if
                // the detail is still pending, the toast shows.
                if (loadAnnState != FAIL) {
                    Toast.makeText(CunAppContext.getApplication(), "公告评论获取失败", Toast.LENGTH_SHORT).show();
                }
                checkAndCallback();
            }
        });
    }

    private void checkAndCallback() {
        // Stays silent while any request is pending, the detail did not succeed, or the detail
        // model is null.
        if (taskSet.size() != 0 || loadAnnState != SUCCESS || annModel == null) {
            return;
        }
        // Failed or missing comments become a zeroed model, so a success result always carries
        // comments.
        if (annCommentsModel == null) {
            annCommentsModel = new AnnCommentsModel();
            annCommentsModel.setPage(0);
            annCommentsModel.setUpVoteCnt(0);
            annCommentsModel.setDownVoteCnt(0);
            annCommentsModel.setCommentCnt(0);
        }
        GetAnnDetailCommentsResultModel.Builder builder = new GetAnnDetailCommentsResultModel.Builder();
        builder.setSourceType(SourceType.FROM_NETWORK)
                .setAnnModel(annModel).setAnnComments(annCommentsModel);
        callback.onAnnServiceSuccess(builder.build());
    }
}
