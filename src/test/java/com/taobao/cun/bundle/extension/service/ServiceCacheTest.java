/*
 * Checks how ServiceCache answers getService. With nothing registered it returns a proxy that
 * gives default values and is the same instance on each call. A globally registered implementation
 * replaces the proxy until it is unregistered. Defaults come from annotations on the interface's
 * methods, and unannotated methods get the Java zero value: false for boolean and null for a
 * reference.
 */
package com.taobao.cun.bundle.extension.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.taobao.cun.bundle.compat.update.CrmUpdateService;
import com.taobao.cun.bundle.extension.service.annotation.DefBoolValue;
import com.taobao.cun.bundle.extension.service.annotation.DefIntValue;
import com.taobao.cun.bundle.extension.service.annotation.DefLongValue;
import com.taobao.cun.bundle.framework.service.ServiceManager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCacheTest {
    /**
     * No implementation is registered at first, so every answer comes from the default proxy:
     * count gives 7, size 9, on true, plain false and name null.
     */
    interface Defaults {
        @DefIntValue(7) int count();

        @DefLongValue(9L) long size();

        @DefBoolValue(true) boolean on();

        boolean plain();

        String name();
    }

    @Test
    public void unregisteredServiceGetsDefaultProxyThenTheRegisteredOne() {
        ServiceCache cache = new ServiceCache(new ServiceManager());
        // CrmUpdateService has no registered implementation here, so the result is a default
        // proxy, and getting the same object on a second call shows the proxy is cached.
        CrmUpdateService update = cache.getService(CrmUpdateService.class);
        assertSame(update, cache.getService(CrmUpdateService.class));
        assertEquals("noUpdate", update.getUpdateType());
        assertFalse(update.showUpdateDialog(null));

        Defaults defaults = cache.getService(Defaults.class);
        assertEquals(7, defaults.count());
        assertEquals(9L, defaults.size());
        assertEquals(true, defaults.on());
        assertFalse(defaults.plain());
        assertNull(defaults.name());

        // Its values differ from every default, though only its identity is checked below.
        Defaults real = new Defaults() {
            public int count() { return 1; }
            public long size() { return 2; }
            public boolean on() { return false; }
            public boolean plain() { return true; }
            public String name() { return "real"; }
        };
        cache.registerGlobalService(Defaults.class, real);
        assertSame(real, cache.getService(Defaults.class));
        // After unregistering, the cache falls back to a default proxy, so count is back to 7
        // rather than the real object's 1.
        cache.unregisterGlobalService(Defaults.class);
        assertEquals(7, cache.getService(Defaults.class).count());
    }
}
