package com.taobao.cun.bundle.order.provider;

import com.taobao.tao.purchase.inject.Implementation;

/**
 * The order screens' log binding; the order SDK logs through OrderProfiler itself.
 */
@Implementation
public class LogProvider {
}
