/*
 * Checks that starting the trace-log activator registers a TLogService whose warnings reach
 * Android's log, read back through Robolectric's ShadowLog. The gateway harness starts first, then
 * the activator, and only then is the service looked up from BundlePlatform.
 */
package com.taobao.cun.bundle.foundation.trace;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TLogActivatorTest {
    @Test
    public void registeredTLogServiceWritesTheLog() throws Exception {
        GatewayTesting.start(RuntimeEnvironment.getApplication());
        new TLogActivator().start(new HashMap<String, Object>());
        BundlePlatform.getService(TLogService.class).w("Home", "slow start");
        boolean found = false;
        // The tag can hold other entries, so the test passes if any one message matches; the |=
        // keeps found true once a match has been seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Home")) {
            found |= item.msg.equals("slow start");
        }
        assertTrue(found);
    }
}
