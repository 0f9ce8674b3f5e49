/*
 * Result model for one list of announcements with a separate total count and source. The Builder
 * collects all three, and build() requires only the list. For example, a builder given a list of
 * 10 items but no total yields getTotalSize() == 0.
 */
package com.taobao.cun.bundle.ann.model;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

import java.util.List;

public class GetAnnListResultModel extends AbsResultModel{

    /**
     * Set independently of annModels; nothing ties it to the list's size.
     */
    private final int totalSize;
    private final List<AnnModel> annModels;

    private GetAnnListResultModel(Builder builder){
        super(builder.sourceType);
        this.totalSize = builder.totalSize;
        this.annModels = builder.annModels;
    }


    public int getTotalSize() {
        return totalSize;
    }

    public List<AnnModel> getAnnModels() {
        return annModels;
    }


    public static class Builder {

        private int sourceType = SourceType.FROM_NETWORK;
        /**
         * Stays 0 when setTotalSize is not called, and build() never validates it, so negative
         * values also pass.
         */
        private int totalSize = 0;
        private List<AnnModel> annModels;

        public Builder setSourceType(@SourceType int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTotalSize(int totalSize){
            this.totalSize = totalSize;
            return this;
        }

        public Builder setAnnModels(List<AnnModel> annModels){
            this.annModels = annModels;
            return this;
        }

        /**
         * Only the list is mandatory. An empty list is accepted, so a page with no items builds
         * normally.
         */
        public GetAnnListResultModel build(){
            if (annModels == null) {
                throw new IllegalStateException("plz must set annModels!");
            }

            return new GetAnnListResultModel(this);

        }
    }
}
