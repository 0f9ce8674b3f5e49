/*
 * Immutable result for a page of feedback, holding the list, a total count and a SourceType tag,
 * all taken from the nested Builder at build time. The Builder defaults the source to FROM_NETWORK
 * and totalSize to 0, and only the list is mandatory.
 */
package com.taobao.cun.bundle.feedback.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.feedback.enumeration.SourceType;
import com.taobao.cun.bundle.feedback.model.feedback.FeedbackModel;

import java.util.List;

/**
 * 反馈列表 resultModel
 */
public class GetFeedbackListResultModel extends AbsResultModel {

    /**
     * Nothing ties this to feedbackList.size(): the builder stores any int, and if setTotalSize is
     * never called it stays 0 even for a non-empty list.
     */
    private final int totalSize;
    @NonNull
    private final List<FeedbackModel> feedbackList;

    private GetFeedbackListResultModel(Builder builder) {
        super(builder.sourceType);
        totalSize = builder.totalSize;
        feedbackList = builder.feedbackList;
    }

    public int getTotalSize() {
        return totalSize;
    }

    @NonNull
    public List<FeedbackModel> getFeedbackList() {
        return feedbackList;
    }

    public static class Builder {
        private int totalSize;
        private int sourceType = SourceType.FROM_NETWORK;
        private List<FeedbackModel> feedbackList;

        public Builder setSourceType(@SourceType int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTotalSize(int totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        public Builder setFeedbackList(@NonNull List<FeedbackModel> feedbackList) {
            this.feedbackList = feedbackList;
            return this;
        }

        public GetFeedbackListResultModel build() {
            // Building without a list throws IllegalStateException, while an empty list passes.
            if (feedbackList == null) {
                throw new IllegalStateException("Plz set feedback list first!");
            }
            return new GetFeedbackListResultModel(this);
        }
    }
}
