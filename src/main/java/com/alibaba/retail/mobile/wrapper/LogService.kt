/*
 * Logging facade whose level methods take a tag and a message, some with an optional Throwable,
 * plus an event call for structured records.
 */
package com.alibaba.retail.mobile.wrapper

interface LogService {
    fun d(tag: String, msg: String)

    fun d(tag: String, msg: String, tr: Throwable?)

    fun w(tag: String, msg: String)

    fun w(tag: String, msg: String, tr: Throwable?)

    fun e(tag: String, msg: String)

    fun e(tag: String, msg: String, tr: Throwable?)

    fun i(tag: String, msg: String)

    fun v(tag: String, msg: String)

    /**
     * Only tag, name and code are required; the three args and values default to null.
     */
    fun event(tag: String, name: String, code: Int, arg1: String? = null, arg2: String? = null, arg3: String? = null, values: String? = null) // utdid ttid userid ext

}
