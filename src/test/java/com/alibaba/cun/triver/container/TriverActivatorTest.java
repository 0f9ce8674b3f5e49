/*
 * Tests the mini-app bundle as the app starts it, through the H5App test helper. startApp starts a
 * new app for each test. route() sends a URL through BundlePlatform, idles the app and returns the
 * next started intent, or null when nothing started. The first test checks how the mini-app route
 * turns a URL and a bundle parameter into the container intent. The second checks the manifest's
 * share proxy and scan bridge, and runs the sendMtop bridge against gateway answers set up through
 * GatewayTesting.
 */
package com.alibaba.cun.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.cun.triver.container.bridge.CunScanBridgeExtension;
import com.alibaba.cun.triver.container.proxy.TriverShareProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The mini-app bundle as the app starts it: its route, its manifest's proxies and bridges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TriverActivatorTest {
    /**
     * Carries the _ariver_appid parameter; a URL without it opens nothing, as the first test
     * shows.
     */
    private static final String MINI_APP = "https://m.example.com/app?_ariver_appid=3000";
    private Application app;

    @Before
    public void startApp() {
        app = H5App.start();
    }

    /**
     * No route callback is given; the result is read from the started intent alone.
     */
    private Intent route(String url) {
        BundlePlatform.route(app, url, null);
        H5App.idle();
        return H5App.nextStarted(app);
    }

    @Test
    public void theMiniAppRouteOpensTheContainerWithTheAppsUrlAndParams() {
        Intent opened = route("cunpartner://cunminiapp/main?url=" + Uri.encode(MINI_APP)
                + "&bundle=" + Uri.encode("{\"from\":\"home\",\"_main_process\":\"no\"}"));
        assertEquals(TriverMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MINI_APP, opened.getDataString());
        assertEquals("home", opened.getStringExtra("from"));
        assertTrue(opened.getBooleanExtra("_main_process", false));

        // Bundle JSON that does not parse still opens the container with the app's URL.
        Intent malformed = route("cunpartner://cunminiapp/main?url=" + Uri.encode(MINI_APP) + "&bundle=%7Bnot");
        assertEquals(MINI_APP, malformed.getDataString());

        // A URL without the app id and a route without any url both start nothing.
        assertNull(route("cunpartner://cunminiapp/main?url=" + Uri.encode("https://m.example.com/app")));
        assertNull(route("cunpartner://cunminiapp/main"));
    }

    @Test
    public void theManifestAddsTheAppsProxiesAndBridges() throws Exception {
        assertTrue(RVProxy.get(IShareProxy.class) instanceof TriverShareProxy);
        String mtopBridge = null;
        boolean scan = false;
        // Keeps the class name of the extension whose actions include sendMtop, and flags whether
        // the app's scan extension is registered.
        for (RVManifest.BridgeExtensionManifest bridge : RVInitializer.getBridgeExtensions()) {
            if (bridge.actions.contains("sendMtop")) {
                mtopBridge = bridge.className;
            }
            scan |= CunScanBridgeExtension.class.getName().equals(bridge.className);
        }
        assertTrue(scan);
        // the app's scan only logs the request: no answer reaches the page (the container's own
        // scan would answer an error)
        AtomicReference<JSONObject> scanned = new AtomicReference<>();
        new CunScanBridgeExtension().scan(null, "qrCode", scanned::set);
        assertNull(scanned.get());

        // GatewayTesting.start returns the folder that the answer files go into.
        File answers = GatewayTesting.start(app);
        GatewayTesting.answer(answers, "mtop.cuntao.mini.query",
                "{\"api\":\"mtop.cuntao.mini.query\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"n\":7}}");
        // The sendMtop extension is created by its class name from the manifest, through its
        // public no-argument constructor.
        Object extension = Class.forName(mtopBridge).newInstance();
        Method send = null;
        // Finds sendMtop by name among the public methods; if several match, the last one found is
        // used.
        for (Method m : extension.getClass().getMethods()) {
            if (m.getName().equals("sendMtop")) {
                send = m;
            }
        }
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback = answer::set;
        // Arguments are passed by position in sendMtop's parameter order; only the API name
        // changes between the two calls, and the callback comes last.
        send.invoke(extension, "mtop.cuntao.mini.query", "1.0", false, "", "GET", "originaljson", 0,
                "{}", null, null, 20000, null, null, null, null, null, null, null, callback);
        // The answer's data object reaches the callback unchanged, so n is 7.
        assertEquals(7, answer.get().getJSONObject("data").getIntValue("n"));

        // No answer file exists for this API, so the callback gets an error entry and no data.
        send.invoke(extension, "mtop.cuntao.mini.missing", "1.0", false, "", "GET", "originaljson", 0,
                "{}", null, null, 20000, null, null, null, null, null, null, null, callback);
        assertFalse(answer.get().containsKey("data"));
        assertTrue(answer.get().containsKey("error"));
    }
}
