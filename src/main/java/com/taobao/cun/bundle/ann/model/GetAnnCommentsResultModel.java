package com.taobao.cun.bundle.ann.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;

public class GetAnnCommentsResultModel extends AbsResultModel{

    @NonNull private final AnnCommentsModel annComments;

    private GetAnnCommentsResultModel(Builder builder) {
        super(builder.sourceType);
        this.annComments = builder.annComments;
    }

    @NonNull public AnnCommentsModel getAnnComments() {
        return annComments;
    }

    public static class Builder {

        /**
         * Defaults to FROM_NETWORK unless setSourceType is called before build().
         */
        private int sourceType = SourceType.FROM_NETWORK;
        private AnnCommentsModel annComments;

        public Builder setSourceType(@SourceType int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnComments(@NonNull AnnCommentsModel annComments){
            this.annComments = annComments;
            return this;
        }

        public GetAnnCommentsResultModel build() {

            if (annComments == null) {
                throw new IllegalStateException("plz must set annCommentsModel!");
            }

            return new GetAnnCommentsResultModel(this);

        }
    }
}
