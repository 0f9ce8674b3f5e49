/*
 * Wraps a payload with a Status plus an optional code and message; of the factory methods, only
 * error fills in the code and message.
 */
package com.alibaba.retail.mobile.client.vo

/**
 * 数据来源
 */
data class Resource<T>(val status: Status, val data: T?, val code: String?, val message: String?) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        @JvmStatic
        fun <T> error(code: String, msg: String, data: T?): Resource<T> {
            // Data may still be passed along with an error.
            return Resource(Status.ERROR, data, code, msg)
        }

        @JvmStatic
        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null, null)
        }
    }
}
