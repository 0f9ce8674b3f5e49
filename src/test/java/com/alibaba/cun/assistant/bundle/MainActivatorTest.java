/*
 * Checks that MainActivator's lazy initialisation registers the TMYPPosDataHandler WindVane
 * plugin. Calling its requirePosGoodsDataFromLocalCache method with no cached goods catalogue must
 * answer through the error callback. The callback hands its result to a one-slot queue, and the
 * test reads it with a timeout.
 */
package com.alibaba.cun.assistant.bundle;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivatorTest {

    @Test
    public void lazyInitRegistersThePosDataBridgeWhichRefusesWhenNoCatalogIsCached() throws Exception {
        MainActivator activator = new MainActivator();
        Application app = FoundationTestSupport.start(activator);
        // lazyInit runs after the bundle has started. The plugin lookup below depends on it having
        // run.
        activator.lazyInit();
        // Capacity 1 holds the single expected answer. add throws IllegalStateException if a
        // second callback arrives before the first is read.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        // The callback has no web view (null). It only records which path answered, prefixed "ok "
        // or "error ", followed by the plugin's result text.
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        };

        // The assertion requires the call to find the plugin and method by name. The result itself
        // arrives later through the callback.
        assertTrue(WVPluginManager.call(app, null, "TMYPPosDataHandler", "requirePosGoodsDataFromLocalCache", "{}", callback));
        // poll waits up to 10 seconds. If no answer comes it returns null, and the startsWith call
        // then fails the test with an exception.
        String answer = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.startsWith("error "));
    }
}
