/*
 * Exposes a single read-only deviceSn string value to callers.
 */
package com.alibaba.retail.mobile.wrapper

interface IotService {
    val deviceSn: String
}
