/*
 * Source-retained int constants that mark where a result came from: cache is 1 and network is 2.
 * Every result-model builder here defaults to FROM_NETWORK.
 */
package com.taobao.cun.bundle.ann.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({SourceType.FROM_CACHE, SourceType.FROM_NETWORK})
public @interface SourceType {

    /**
     * 来自缓存
     */
    final int FROM_CACHE = 1;


    /**
     * 来自网络
     */
    final int FROM_NETWORK = 2;

}
