/*
 * Looks up app keys by index and extra data by key.
 */
package com.alibaba.retail.mobile.wrapper

interface SecurityGuardService {
    fun getAppKeyByIndex(index: Int): String?

    fun getExtraData(key: String): String?
}
