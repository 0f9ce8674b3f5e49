/*
 * Holds the start parameters and the network config for one debug session, filled in by
 * DefaultRVToolsManagerImpl.install. The shortcut getters read through to those two objects.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

/**
 * RVTools上下文类。
 */
public class RVToolsContext {
    /**
     * 当前调试启动参数
     */
    private RVToolsStartParam mRVToolsStartParam;

    /**
     * 网络调试管理类
     */
    private RVToolsNetWorkConfig mNetWorkConfig;

    /**
     * 获取RVToolsStartParam
     *
     * @return RVToolsStartParam
     */
    public RVToolsStartParam getRVToolsStartParam() {
        return mRVToolsStartParam;
    }

    /**
     * 获取NetWorkConfig
     *
     * @return NetWorkConfig
     */
    public RVToolsNetWorkConfig getNetWorkConfig() {
        return mNetWorkConfig;
    }

    /**
     * 设置RVToolsStartParam
     *
     * @param rvToolsStartParam RVToolsStartParam
     */
    public void setRVToolsStartParam(RVToolsStartParam rvToolsStartParam) {
        mRVToolsStartParam = rvToolsStartParam;
    }

    /**
     * 设置NetWorkConfig
     *
     * @param mNetWorkConfig NetWorkConfig
     */
    public void setNetWorkConfig(RVToolsNetWorkConfig mNetWorkConfig) {
        this.mNetWorkConfig = mNetWorkConfig;
    }

    /**
     * 获取DeviceId
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        // Reads through to the network config, which install sets only in NETWORK mode. The device
        // id stays null until a handshake reply with a matching app id arrives.
        return mNetWorkConfig.getDeviceId();
    }

    /**
     * 获取WebSocketUrl
     *
     * @return 设备Url
     */
    public String getWebSocketUrl() {
        // Same precondition as getDeviceId: the network config must have been set.
        return mNetWorkConfig.getWebSocketUrl();
    }

    /**
     * 获取StartClientBundle
     *
     * @return StartClientBundle
     */
    public StartClientBundle getStartClientBundle() {
        // Requires the start param to be set first. getStartParam goes one step further and
        // returns the bundle's startParams.
        return mRVToolsStartParam.getTinyAppStartClientBundle();
    }

    /**
     * 获取StartParam
     *
     * @return Bundle
     */
    public Bundle getStartParam() {
        return getStartClientBundle().startParams;
    }
}
