/*
 * Stand-in for the outside common library's proxy registry: holds the proxy the app registers.
 */
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static ServiceProxy proxy;

    public static void registerProxy(ServiceProxy serviceProxy) {
        proxy = serviceProxy;
    }

    public static ServiceProxy getProxy() {
        return proxy;
    }
}
