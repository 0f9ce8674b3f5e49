/*
 * Final result model holding the homepage announcement list and its source. A Builder collects the
 * values, and build() throws if no list was given. The list reference is stored as passed, behind
 * a public final field.
 */
package com.taobao.cun.bundle.ann.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

import java.util.List;

public final class GetHomepageAnnListResultModel extends AbsResultModel{

    @NonNull public final List<AnnModel> annModels;

    private GetHomepageAnnListResultModel(Builder builder) {
        super(builder.sourceType);
        annModels = builder.annModels;
    }

    @NonNull
    public List<AnnModel> getAnnModels() {
        return annModels;
    }

    public static class Builder {

        /**
         * Left as FROM_NETWORK unless setSourceType is called.
         */
        private int sourceType = SourceType.FROM_NETWORK;
        private List<AnnModel> annModels;

        public Builder setSourceType(@SourceType  int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        /**
         * This setter returns void, unlike setSourceType, so it cannot be chained and must be
         * called as its own statement before build().
         */
        public void setAnnModels(@NonNull List<AnnModel> annModels){
            this.annModels = annModels;
        }

        /**
         * Throws IllegalStateException when setAnnModels was never called or received null. An
         * empty list is accepted.
         */
        public GetHomepageAnnListResultModel build(){

            if (annModels == null) {
                throw new IllegalStateException("the annModels must be set!");
            }

            return new GetHomepageAnnListResultModel(this);
        }
    }
}
