/*
 * Immutable result that wraps one FeedbackModel plus its SourceType tag and can only be assembled
 * through the nested Builder. The Builder defaults the source to FROM_NETWORK, and build() refuses
 * to create an instance until a feedback is set, which keeps the @NonNull field filled.
 */
package com.taobao.cun.bundle.feedback.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.feedback.enumeration.SourceType;
import com.taobao.cun.bundle.feedback.model.feedback.FeedbackModel;

/**
 * 反馈详情 resultModel
 */
public class GetFeedbackDetailResultModel extends AbsResultModel {

    @NonNull
    final private FeedbackModel feedback;

    private GetFeedbackDetailResultModel(Builder builder) {
        super(builder.sourceType);
        this.feedback = builder.feedback;
    }

    public FeedbackModel getFeedback() {
        return feedback;
    }

    public static class Builder {
        private int sourceType = SourceType.FROM_NETWORK;
        private FeedbackModel feedback;

        public Builder setSourceType(@SourceType int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setFeedback(@NonNull FeedbackModel feedback) {
            this.feedback = feedback;
            return this;
        }

        public GetFeedbackDetailResultModel build() {
            // A null feedback throws IllegalStateException rather than producing a model whose
            // getFeedback() returns null.
            if (feedback == null) {
                throw new IllegalStateException("plz set feedback first!");
            }
            return new GetFeedbackDetailResultModel(this);
        }
    }

}
