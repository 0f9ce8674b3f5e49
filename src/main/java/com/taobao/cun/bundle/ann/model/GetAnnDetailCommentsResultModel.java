/*
 * Result model pairing one announcement with its comments, plus the data source. Both parts are
 * mandatory: build() throws IllegalStateException if either is absent, so both @NonNull getters
 * are guaranteed after construction. The setters may be called in any order before build().
 */
package com.taobao.cun.bundle.ann.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

public class GetAnnDetailCommentsResultModel extends AbsResultModel{


    @NonNull private final AnnModel annModel;
    @NonNull private final AnnCommentsModel annComments;

    private GetAnnDetailCommentsResultModel(Builder builder){
        super(builder.sourceType);
        this.annModel = builder.annModel;
        this.annComments = builder.annComments;
    }


    @NonNull public AnnModel getAnnModel() {
        return annModel;
    }

    @NonNull public AnnCommentsModel getAnnComments() {
        return annComments;
    }


    public static class Builder {

        /**
         * Remains FROM_NETWORK when setSourceType is skipped.
         */
        private int sourceType = SourceType.FROM_NETWORK;
        private AnnModel annModel;
        private AnnCommentsModel annComments;

        public Builder setSourceType(@SourceType int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Null passed here is not rejected until build() runs.
         */
        public Builder setAnnModel(AnnModel annModel){
            this.annModel = annModel;
            return this;
        }

        public Builder setAnnComments(@NonNull AnnCommentsModel annComments){
            this.annComments = annComments;
            return this;
        }

        /**
         * annModel is checked before annComments, so when both are missing the exception message
         * names annModel. Setting only annComments still fails with the annModel message.
         */
        public GetAnnDetailCommentsResultModel build(){
            if (annModel == null) {
                throw new IllegalStateException("Plz set annModel first!");
            }

            if (annComments == null) {
                throw new IllegalStateException("Plz set annComments!");
            }

            return new GetAnnDetailCommentsResultModel(this);
        }

    }
}
