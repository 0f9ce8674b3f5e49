/*
 * Checks that DynamicDialogActivator runs a commonDialogConfig entry only when its version_android
 * fits the app, and only when that entry's topic message is posted. The config is a
 * system-property JSON array of two entries built by entry, one for version 1.0 and one for 999.0.
 * After the bundles, config center and the activator have started, posting each topic shows the
 * toast only for the entry whose version fits.
 */
package com.alibaba.taobao.cun.dynamicdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicRouterActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicDialogActivatorTest {

    /**
     * Builds one config entry from the version field, a rule bound to the topic URI and one toast
     * condition. The condition's data is JSON held in a string inside the JSON, so the tip is
     * escaped twice.
     */
    private static String entry(String version, String topic, String tip) {
        return "{\"version_android\":\"" + version + "\",\"config\":{\"rule\":{\"uri\":\"" + topic + "\"},"
                + "\"conditions\":[{\"id\":\"t\",\"type\":\"toast\",\"data\":\"{\\\"tip\\\":\\\"" + tip + "\\\"}\"}]}}";
    }

    @After
    public void tearDown() {
        // Cleared so the config property does not carry over into other tests.
        System.clearProperty("assistant.config.commonDialogConfig");
    }

    @Test
    public void entriesForThisVersionRunOnTheirMessageOthersNot() throws Exception {
        System.setProperty("assistant.config.commonDialogConfig",
                "[" + entry("1.0", "dialog/welcome", "welcome") + "," + entry("999.0", "dialog/future", "future") + "]");
        FoundationTestSupport.start(new StorageActivator(), new DynamicRouterActivator());
        new ConfigCenterActivator().start(new HashMap<String, Object>());
        new DynamicDialogActivator().start(new HashMap<String, Object>());
        Robolectric.buildActivity(Activity.class).setup();
        // Main-thread work from startup finishes before any message is posted.
        shadowOf(Looper.getMainLooper()).idle();

        // The 999.0 entry does not apply, so its topic shows nothing.
        BundlePlatform.postMessage(0, "dialog/future");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The 1.0 entry applies, and its toast shows the tip "welcome".
        BundlePlatform.postMessage(0, "dialog/welcome");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("welcome", ShadowToast.getTextOfLatestToast());
    }
}
