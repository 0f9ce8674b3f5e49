package com.tmall.mqttlibrary.api.listener;

/**
 * The result code and the token arrive together in one callback, not in separate calls.
 */
public interface PushGetDeviceTokenListener {
    /**
     * 响应获取token
     * @param code          结果码
     * @param deviceToken   返回的设备 token
     */
    void onTokenResult(int code, String deviceToken);
}
