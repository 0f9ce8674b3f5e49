/*
 * Base of the result models, fixing at construction whether the data came from cache or network.
 */
package com.taobao.cun.bundle.ann.model;

public abstract class AbsResultModel {

    public final int sourceType;

    AbsResultModel(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }
}
