/*
 * Checks that the boot-screen rule from configuration runs only when the gateway's gray decision
 * grants it. boot puts startScreenConfig in a system property, starts the foundation bundles and
 * writes the decision API's answer carrying the given "true" or "false". It then starts config
 * center and the boot-screen activator, opens an activity, waits for the gray check and finally
 * posts the rule's topic message. The rule's one condition is a toast, so the latest toast shows
 * whether it ran.
 */
package com.alibaba.taobao.cun.dynamicbootscreen;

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
import com.taobao.cun.bundle.foundation.gray.CunGrayActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import mtopsdk.network.AnswerFolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicBootscreenActivatorTest {

    private static final String DECISION = "mtop.cuntao.decision.core.check.item";

    @After
    public void tearDown() {
        // The config is read from a system property, which outlives the test, so it is cleared
        // after each one.
        System.clearProperty("assistant.config.startScreenConfig");
    }

    private void boot(String granted) throws Exception {
        // The rule listens on the boot/shown topic, and its one condition shows a toast with the
        // tip "boot screen". The data field is JSON held inside a string, hence the double
        // escaping.
        System.setProperty("assistant.config.startScreenConfig", "{\"decisionId\":\"5\",\"config\":{\"rule\":{\"uri\":\"boot/shown\"},"
                + "\"conditions\":[{\"id\":\"t\",\"type\":\"toast\",\"data\":\"{\\\"tip\\\":\\\"boot screen\\\"}\"}]}}");
        FoundationTestSupport.start(new StorageActivator(), new NetworkActivator(), new CunGrayActivator(),
                new DynamicRouterActivator());
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        GatewayTesting.answer(answers, DECISION,
                "{\"api\":\"" + DECISION + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":\"" + granted + "\"}}");
        // Config center starts only after the property and the gateway answer are in place, and
        // the boot-screen activator starts after it.
        new ConfigCenterActivator().start(new HashMap<String, Object>());
        new DynamicBootscreenActivator().start(new HashMap<String, Object>());
        Robolectric.buildActivity(Activity.class).setup();
        // The gray check answers on the main thread once the gateway has replied.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With the gray check granted, posting the rule's topic runs its toast condition.
        BundlePlatform.postMessage(0, "boot/shown");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBootScreenRuleAppliesWhenTheGrayCheckGrantsIt() throws Exception {
        boot("true");
        assertEquals("boot screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedGrayCheckAppliesNothing() throws Exception {
        boot("false");
        // With the check denied, posting the topic shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
