/*
 * Callbacks announcing that all navigation services started or stopped.
 */
package com.tmall.atm.atmopen;

public interface IAtmStatusListener {

    /**
     * 导航提供的相应服务全部启动成功
     */
    void onAtmStarted();

    /**
     *  导航提供的相应服务全部停止退出
     */
    void onAtmStopped();
}
