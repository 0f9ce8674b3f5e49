/*
 * Base for result models that fixes, once at construction, whether their data came from the cache
 * or the network.
 */
package com.taobao.cun.bundle.common.model;

import com.taobao.cun.bundle.common.enumeration.SourceType;

public abstract class AbsResultModel {

    private final int sourceType;

    public AbsResultModel(@SourceType int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 获取返回的数据来源，区分是来自网络还是本地缓存
     */
    @SourceType
    public int getSourceType() {
        return sourceType;
    }

}
