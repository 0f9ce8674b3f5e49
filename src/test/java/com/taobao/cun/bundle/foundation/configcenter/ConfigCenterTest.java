/*
 * Checks where the config center service gets its values. For the normal group it reads system
 * properties named assistant.config.<key>, and for the high group assistant.config.<group>.<key>.
 * An app foreground event makes it reread them and post an update per group. setUp sets properties
 * before starting the activator with both group names. tearDown clears every property a test set,
 * so the next test starts without them.
 */
package com.taobao.cun.bundle.foundation.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.framework.MessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigCenterTest {
    private ConfigCenterService service;

    @Before
    public void setUp() throws Exception {
        GatewayTesting.start(RuntimeEnvironment.getApplication());
        System.setProperty("assistant.config.enableSplashImage", "true");
        System.setProperty("assistant.config.cunpartner_android_high.createStoreUrl", "https://shop.example/new");
        Map<String, Object> params = new HashMap<>();
        // Group names handed to the activator; the high group's name matches the middle part of
        // the createStoreUrl property above.
        params.put("configGroup", "cunpartner_android");
        params.put("configHighGroup", "cunpartner_android_high");
        new ConfigCenterActivator().start(params);
        service = BundlePlatform.getService(ConfigCenterService.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.config.enableSplashImage");
        System.clearProperty("assistant.config.cunpartner_android_high.createStoreUrl");
        System.clearProperty("assistant.config.youpinStoreSelectUrl");
    }

    @Test
    public void valuesComeFromTheRunSettingsByGroup() {
        assertTrue(service.getSwitchConfig("enableSplashImage", false));
        // true selects the high group, where createStoreUrl is set. The normal group has no such
        // key, so the next call gets its fallback.
        assertEquals("https://shop.example/new", service.getConfig(true, "createStoreUrl", null));
        assertEquals("fallback", service.getConfig("createStoreUrl", "fallback"));
        // A key with no property gives back the caller's default.
        assertEquals("def", service.getConfig("notSet", "def"));
    }

    @Test
    public void foregroundEventRereadsSettingsAndPostsTheUpdate() throws Exception {
        final Map<String, String> updated = new HashMap<>();
        BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, new MessageReceiver<ConfigUpdateMessage>() {
            @Override
            public void onMessage(ConfigUpdateMessage message) {
                // Keyed by group name, so repeated updates for one group count once.
                updated.put(message.getConfigUpdateGroupName(), "seen");
            }
        });
        // Set only after the activator started, so the final assert passes only if the foreground
        // event made the service reread.
        System.setProperty("assistant.config.youpinStoreSelectUrl", "https://shop.example/pick");
        BundlePlatform.postMessage(new AppEventMessage(AppEventMessage.EVENT_ENTER_FOREGROUND));
        // Waits for updates naming three distinct groups; two of them are checked by name below.
        GatewayTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updated.size() == 3;
            }
        });
        assertTrue(updated.containsKey("cunpartner_android"));
        assertTrue(updated.containsKey("cun_mini_app"));
        assertEquals("https://shop.example/pick", service.getConfig("youpinStoreSelectUrl", null));
    }
}
