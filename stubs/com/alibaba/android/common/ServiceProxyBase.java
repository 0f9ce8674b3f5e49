/*
 * Stand-in for the outside common library's base proxy: asks createServiceDelegate for a
 * service the first time its name is asked for, keeps it, and falls back to the parent proxy.
 */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServiceProxyBase implements ServiceProxy {
    private final ServiceProxy parent;
    private final Map<String, Object> services = new HashMap<>();
    private Context applicationContext;

    public ServiceProxyBase(ServiceProxy parent) {
        this.parent = parent;
    }

    public Object createServiceDelegate(String serviceDelegateName) {
        return null;
    }

    @Override
    public synchronized Object getService(String name) {
        Object service = services.get(name);
        if (service == null) {
            service = createServiceDelegate(name);
            if (service != null) {
                services.put(name, service);
            } else if (parent != null) {
                service = parent.getService(name);
            }
        }
        return service;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }

    @Override
    public Context getApplicationContext() {
        if (applicationContext == null && parent != null) {
            return parent.getApplicationContext();
        }
        return applicationContext;
    }
}
