/*
 * Stores and reads single values by key; the typed getters take a fallback default, and each put
 * or remove returns a Boolean result.
 */
package com.alibaba.retail.mobile.wrapper

/**
 * 用于在kv中存取单个键值的数据
 */
interface KVService {
    /**
     * Declared as an operator, so callers can write service[key] or service[key, default].
     */
    operator fun get(key: String): String?

    operator fun get(key: String, defaultValue: Boolean): Boolean

    operator fun get(key: String, defaultValue: Int): Int

    operator fun get(key: String, defaultValue: Long): Long

    operator fun get(key: String, defaultValue: Float): Float

    fun put(key: String, value: String): Boolean

    fun put(key: String, vale: Boolean): Boolean

    fun put(key: String, value: Int): Boolean

    fun put(key: String, value: Long): Boolean

    fun put(key: String, value: Float): Boolean

    fun remove(key: String): Boolean
}
