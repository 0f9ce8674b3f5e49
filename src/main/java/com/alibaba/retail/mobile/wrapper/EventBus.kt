/*
 * Hands out a MutableLiveData channel per string key for publishing events.
 */
package com.alibaba.retail.mobile.wrapper

import android.arch.lifecycle.MutableLiveData

interface EventBus {
    fun <T> with(key: String): MutableLiveData<T>
}
