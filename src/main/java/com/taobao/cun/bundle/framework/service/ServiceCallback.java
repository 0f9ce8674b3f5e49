package com.taobao.cun.bundle.framework.service;

public interface ServiceCallback {

    /**
     * 当有新Service注册时,回调
     * 注意:当callback通过registerCallback()
     * 注册时，所有的当前已经注册过的Service会
     * 第一时间回调。
     * @param iface Service的类
     * @param impl Service的实现类
     */
    void onServiceRegister(Class<?> iface, Object impl);

    /**
     * Receives the implementation that was removed, or the one replaced by a different instance.
     */
    void onServiceUnregister(Class<?> iface, Object impl);
}
