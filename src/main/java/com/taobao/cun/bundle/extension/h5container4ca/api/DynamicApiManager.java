package com.taobao.cun.bundle.extension.h5container4ca.api;

import com.taobao.cun.bundle.framework.service.ServiceCallback;

/**
 * The H5 container's listener of service registrations; the container removes it at exit.
 */
public class DynamicApiManager implements ServiceCallback {
    private static final DynamicApiManager INSTANCE = new DynamicApiManager();

    public static DynamicApiManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onServiceRegister(Class<?> iface, Object impl) {
    }

    @Override
    public void onServiceUnregister(Class<?> iface, Object impl) {
    }
}
