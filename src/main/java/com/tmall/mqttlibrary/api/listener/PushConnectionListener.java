package com.tmall.mqttlibrary.api.listener;

/**
 * A single-method interface, so a lambda can implement it on Java 8 and later.
 */
public interface PushConnectionListener {
    /**
     * 响应连接
     * @param code          连接结果码
     */
    void onConnectResult(int code);
}
