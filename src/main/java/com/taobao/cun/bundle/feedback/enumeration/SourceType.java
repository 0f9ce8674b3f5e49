/*
 * Declares the source-level int constants 1 and 2 that result models use to record whether a value
 * came from cache or from the network.
 */
package com.taobao.cun.bundle.feedback.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记返回值来源 可见  {@link com.taobao.cun.bundle.feedback.model.AbsResultModel}
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({SourceType.FROM_CACHE, SourceType.FROM_NETWORK})
public @interface SourceType {
    int FROM_CACHE = 1;
    int FROM_NETWORK = 2;
}
