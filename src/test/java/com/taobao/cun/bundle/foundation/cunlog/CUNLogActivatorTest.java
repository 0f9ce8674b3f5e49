/*
 * Checks that starting CUNLogActivator and then its lazy init registers two WindVane JS-bridge
 * plugins that report success. Both calls share one callback that counts success calls, so the
 * expected count after the two calls is 2.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CUNLogActivatorTest {
    @Test
    public void pageLogPluginsAreRegisteredAndAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayTesting.start(app);
        CUNLogActivator activator = new CUNLogActivator();
        activator.start(new HashMap<String, Object>());
        // lazyInit runs after start, and the plugins are called only once both have run.
        activator.lazyInit();
        final int[] answered = new int[1];
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success() {
                answered[0]++;
            }
        };
        // call must return true for each plugin name and action pair; the JSON string is the
        // argument handed to the action.
        assertTrue(WVPluginManager.call(app, null, "CUNWVBehaviorLogHandler", "pageBehaviorLog",
                "{\"pageName\":\"Home\",\"spmB\":\"b1\"}", callback));
        assertTrue(WVPluginManager.call(app, null, "CUNWVLogHandler", "info",
                "{\"module\":\"Home\",\"point\":\"show\",\"message\":\"shown\"}", callback));
        assertEquals(2, answered[0]);
    }
}
