/*
 * Result model for a single announcement detail and its source. The Builder defaults the source to
 * FROM_NETWORK, and build() throws unless an announcement has been set.
 */
package com.taobao.cun.bundle.ann.model;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

public class GetAnnDetailResultModel extends AbsResultModel{

    /**
     * It is never null in a built instance, because build() rejects a missing value.
     */
    private final AnnModel annModel;

    private GetAnnDetailResultModel(Builder builder) {
        super(builder.sourceType);
        this.annModel = builder.annModel;
    }

    public AnnModel getAnnModel() {
        return annModel;
    }

    public static class Builder {

        private int sourceType = SourceType.FROM_NETWORK;
        private AnnModel annModel;

        public Builder setSourceType(@SourceType int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnModel(AnnModel annModel){
            this.annModel = annModel;
            return this;
        }

        /**
         * Throws IllegalStateException when setAnnModel was skipped or given null. Otherwise the
         * source type is copied as set, or as its default.
         */
        public GetAnnDetailResultModel build(){
            if (this.annModel == null) {
                throw new IllegalStateException("Plz set annModel first!");
            }

            return new GetAnnDetailResultModel(this);
        }
    }
}
