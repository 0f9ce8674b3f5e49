package com.tmall.mqttlibrary.api.listener;

/**
 * Reports only a result code, with no message id saying which send finished.
 */
public interface PushSendMessageListener {
    /**
     * 响应发送结果
     * @param code          发送结果码
     */
    void onSendResult(int code);
}
