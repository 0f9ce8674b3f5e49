/*
 * Base result model holding a SourceType tag that is fixed at construction and read through the
 * public field or the getter.
 */
package com.taobao.cun.bundle.feedback.model;

import com.taobao.cun.bundle.feedback.enumeration.SourceType;

abstract class AbsResultModel {

    @SourceType
    public final int sourceType;

    AbsResultModel(@SourceType int sourceType) {
        this.sourceType = sourceType;
    }

    @SourceType
    public int getSourceType() {
        return sourceType;
    }
}
