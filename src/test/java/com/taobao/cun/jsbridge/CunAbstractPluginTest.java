/*
 * Registers a plugin class built on the browser package's CunAbstractPlugin with WVPluginManager,
 * adds an alias, and calls both names as a page would. The shared callback appends "ok" or "error"
 * plus the raw result to a static list, which the test reads by index. The order of the two calls
 * therefore fixes what entries 0 and 1 hold.
 */
package com.taobao.cun.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page's bridge call reaches a plugin written against the browser package's base class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunAbstractPluginTest {
    /**
     * Static, so both the anonymous callback and the assertions reach it. It is never cleared, so
     * any other append to it would shift the indexes the test reads.
     */
    static final List<String> answers = new ArrayList<>();

    public static class EchoPlugin extends com.taobao.browser.jsbridge.CunAbstractPlugin {
        /**
         * Exposed under the Echo module; it answers with the say parameter wrapped in JSON.
         */
        @JavascriptInterface(module = "Echo")
        public void echo(JSONObject params, WVCallBackContext callback) {
            callback.success("{\"echo\":\"" + params.getString("say") + "\"}");
        }
    }

    private final WVCallBackContext callback = new WVCallBackContext(null) {
        @Override
        public void success(String result) {
            answers.add("ok " + result);
        }

        @Override
        public void error(String result) {
            answers.add("error " + result);
        }
    };

    @Test
    public void registeredPluginAnswersThroughItsAliasAndAMissingMethodIsRefused() {
        WVPluginManager.registerPlugin("Echo", EchoPlugin.class);
        // Maps Talk.say onto Echo.echo, so the first call reaches echo through the alias.
        WVPluginManager.registerAlias("Talk", "say", "Echo", "echo");
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(WVPluginManager.call(app, null, "Talk", "say", "{\"say\":\"hi\"}", callback));
        // shout has no handler, so call returns false and the callback gets an error with ret
        // HY_NO_HANDLER.
        assertFalse(WVPluginManager.call(app, null, "Echo", "shout", "{}", callback));
        assertEquals("ok {\"echo\":\"hi\"}", answers.get(0));
        assertEquals("error {\"ret\":\"HY_NO_HANDLER\"}", answers.get(1));
    }
}
