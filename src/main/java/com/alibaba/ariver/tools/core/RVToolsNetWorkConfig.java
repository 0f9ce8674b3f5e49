package com.alibaba.ariver.tools.core;

/**
 * 网络配置类
 */
public class RVToolsNetWorkConfig {
    /**
     * Null until a handshake returns a matching app id.
     */
    private String mDeviceId;
    /**
     * Set before the connection attempt, so it may name a server that never connected.
     */
    private String webSocketUrl;

    /**
     * 获取DeviceId
     *
     * @return String
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * 设置DeviceId
     *
     * @param mDeviceId DeviceId
     */
    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    /**
     * 获取webSocketUrl
     *
     * @return String
     */
    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    /**
     * 设置WebSocketUrl
     *
     * @param webSocketUrl
     */
    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
