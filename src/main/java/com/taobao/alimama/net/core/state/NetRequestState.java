/*
 * Wraps one thread-safe counter that starts at zero.
 */
package com.taobao.alimama.net.core.state;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络请求的状态管理类
 */
public class NetRequestState {
    public AtomicInteger counter = new AtomicInteger(0);
}
