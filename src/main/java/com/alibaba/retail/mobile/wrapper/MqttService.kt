/*
 * Sends a string message and reports its outcome as an observable Resource.
 */
package com.alibaba.retail.mobile.wrapper

import android.arch.lifecycle.LiveData
import com.alibaba.retail.mobile.client.vo.Resource

interface MqttService {
    fun sendMessage(message: String): LiveData<Resource<Any>>
}
