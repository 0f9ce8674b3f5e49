/*
 * Declares asynchronous feedback operations: fetching a page of the feedback list, with or without
 * a page size, fetching a feedback detail, and publishing feedback from a parameter map. Each
 * reports its outcome through a FeedbackServiceResultCallback typed to its result, and publishing
 * reports a Boolean.
 */
package com.taobao.cun.bundle.feedback;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.feedback.callback.FeedbackServiceResultCallback;
import com.taobao.cun.bundle.feedback.model.GetFeedbackDetailResultModel;
import com.taobao.cun.bundle.feedback.model.GetFeedbackListResultModel;

import java.util.Map;

public interface FeedbackService {
    void getFeedbackList(boolean needStartLoading, int page, @NonNull FeedbackServiceResultCallback<GetFeedbackListResultModel> callback);

    void getFeedbackList(boolean needStartLoading, int page, int pageSize, @NonNull FeedbackServiceResultCallback<GetFeedbackListResultModel> callback);

    void getFeedbackDetail(boolean hasStartLoading, @NonNull FeedbackServiceResultCallback<GetFeedbackDetailResultModel> callback);

    void publishFeedback(@NonNull Map<String, Object> params, @NonNull FeedbackServiceResultCallback<Boolean>  callback);
}
