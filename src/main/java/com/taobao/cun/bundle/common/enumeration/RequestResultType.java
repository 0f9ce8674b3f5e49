/*
 * Source-retained int constraint naming four ways a request may combine cached and network
 * results.
 */
package com.taobao.cun.bundle.common.enumeration;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lint only checks that annotated ints take one of these four values, because retention is SOURCE
 * and the annotation is absent at runtime.
 */
@IntDef({RequestResultType.ONLY_CACHE, RequestResultType.PERFER_CACHE, RequestResultType.ONLY_NETWORK, RequestResultType.OPTIMAL})
@Retention(RetentionPolicy.SOURCE)
public @interface RequestResultType {
    /**
     * 只从缓存获取数据
     */
    int ONLY_CACHE = 1;
    /**
     * 若存在缓存，先取缓存执行回调，并且在网络请求成功后再次执行回调
     * 若缓存不存在，则只从网络请求数据并执行回调
     */
    int PERFER_CACHE = 2;
    /**
     * 不论缓存是否存在，都只从网络请求数据
     */
    int ONLY_NETWORK = 3;
    /**
     * 最优情况，请勿滥用
     * <p>
     * 在读取到缓存之前不执行回调，缓存读取成功之后：
     * 若缓存数据已过期，则执行回调从网络请求数据；
     * 若缓存数据未过期，则执行回调返回网络数据，并且检查网络数据，
     * 如果发现数据来自网络，并且服务端返回数据未过期（比如进行了Push），则再次执行回调
     */
    int OPTIMAL = 4;
}
