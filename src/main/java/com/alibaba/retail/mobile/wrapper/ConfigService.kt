/*
 * Reads configuration values by key, either as a nullable string or as a typed value with a caller
 * default, and exposes changes for given keys as LiveData.
 */
package com.alibaba.retail.mobile.wrapper

import android.arch.lifecycle.LiveData

interface ConfigService {
    fun get(key: String): String?

    fun get(key: String, defaultValue: Int): Int

    fun get(key: String, defaultValue: Long): Long

    fun get(key: String, defaultValue: Float): Float

    fun get(key: String, defaultValue: Short): Short

    fun get(key: String, defaultValue: Boolean): Boolean

    /**
     * 给定key列表，如果为空，则订阅该group下的所有key
     */
    fun getObservable(vararg keys: String): LiveData<String>
}
