/*
 * Source-retained int constraint marking whether result data came from the local cache (1) or the
 * network (2).
 */
package com.taobao.cun.bundle.common.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SourceType.FROM_CACHE, SourceType.FROM_NETWORK})
@Retention(RetentionPolicy.SOURCE)
public @interface SourceType {
    int FROM_CACHE = 1;
    int FROM_NETWORK = 2;
}
