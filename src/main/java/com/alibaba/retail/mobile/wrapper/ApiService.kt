/*
 * Looks up another service by its class and returns it typed.
 */
package com.alibaba.retail.mobile.wrapper

/**
 * 获取其他service
 */
interface ApiService {
    fun <T> getService(clazz: Class<T>): T
}
