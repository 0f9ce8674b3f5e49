/*
 * Result model carrying the category list and its source. Callers fill a Builder and then call
 * build(), which refuses to create a model without a list. The fields are final, but the list is
 * stored as the very reference passed in.
 */
package com.taobao.cun.bundle.ann.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.ann.AnnTypeModel;

import java.util.List;

public class GetAnnCategoryResultModel extends AbsResultModel{

    public final List<AnnTypeModel> annTypes;//公告类型列表

    private GetAnnCategoryResultModel(Builder builder) {
        super(builder.sourceType);
        this.annTypes = builder.annTypes;
    }

    public List<AnnTypeModel> getAnnTypes() {
        return annTypes;
    }

    public static class Builder {

        /**
         * This default applies when setSourceType is never called, so a result served from cache
         * must set FROM_CACHE explicitly.
         */
        private int sourceType = SourceType.FROM_NETWORK;
        private List<AnnTypeModel> annTypes;

        public Builder setSourceType(@SourceType int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        public Builder setAnnTypes(@NonNull  List<AnnTypeModel> annTypes){
            this.annTypes = annTypes;
            return this;
        }

        /**
         * Throws IllegalStateException if setAnnTypes was never called or was given null. An empty
         * list passes.
         */
        public GetAnnCategoryResultModel build(){
            if (this.annTypes == null) {
                throw new IllegalStateException("the annTypes must be set!");
            }

            return new GetAnnCategoryResultModel(this);
        }
    }
}
