/*
 * Callback notified when the push connection is established or lost.
 */
package com.tmall.mqttlibrary.api.listener;

public interface PushConnectionStateChangeListener {
    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 断开连接
     */
    void onDisconnected();
}
