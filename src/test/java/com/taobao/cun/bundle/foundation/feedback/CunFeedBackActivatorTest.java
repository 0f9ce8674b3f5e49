/*
 * Tests the feedback bundle on a Weex-ready app, with gateway answers read from a per-test
 * temporary folder. A call whose API has no file named "<api>.json" in that folder fails with a
 * network error; writing the file makes the next call succeed. The tests cover the bridge plugin
 * and Weex module registration, sending feedback through both outcomes, clearing the pop-up
 * counters, and closing the pop window from the page through the bridge.
 */
package com.taobao.cun.bundle.foundation.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.feedback.util.StorageUtil;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.weex.WXSDKEngine;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.network.AnswerFolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunFeedBackActivatorTest {

    /**
     * A new empty folder per test, so answers written in one test never reach another.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private Application app;
    private CunFeedBackService service;
    /**
     * Callback outcomes are appended in order across calls within one test, so index 0 is the
     * first call and index 1 the second.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = WeexApp.start();
        service = BundlePlatform.getService(CunFeedBackService.class);
        // With an empty answer folder every gateway call fails until a test writes an answer file.
        AnswerFolder.setFolder(answers.getRoot());
    }

    @After
    public void tearDown() {
        // Detaching the folder keeps later test classes from reading this test's answers.
        AnswerFolder.setFolder(null);
    }

    /**
     * Sends one feedback and waits until exactly one more outcome has been recorded, for example
     * until results grows from 1 to 2 on the second call.
     */
    private void addFeedBack() throws Exception {
        CunAddFeedBackInfo info = new CunAddFeedBackInfo();
        info.subject = "subject";
        info.description = "the page is blank";
        service.addFeedBack(info, new CunAddFeedCallback() {
            @Override
            public void onSuccess() {
                results.add("sent");
            }

            @Override
            public void onFail(String errorCode, String msg) {
                results.add("failed:" + errorCode);
            }
        });
        int expected = results.size() + 1;
        WeexApp.await(() -> results.size() == expected);
    }

    @Test
    public void addingFeedbackSendsItToTheGatewayAndAFailureIsReported() throws Exception {
        // The bridge plugin is registered as "CunFeedback" and the Weex module as "cunFeedback".
        assertNotNull(WVPluginManager.createPlugin("CunFeedback", app, null));
        assertEquals(com.taobao.cun.bundle.foundation.feedback.module.CunFeedBackModule.class,
                WXSDKEngine.getModule("cunFeedback"));

        addFeedBack();
        // With no answer file the gateway reports ANDROID_SYS_NETWORK_ERROR, which reaches onFail
        // as its error code.
        assertEquals("failed:ANDROID_SYS_NETWORK_ERROR", results.get(0));

        // The answer file is named by the API so the gateway finds it; its ret SUCCESS makes the
        // call succeed.
        try (FileWriter out = new FileWriter(new File(answers.getRoot(), "mtop.taobao.kelude.aps.feedback.save.json"))) {
            out.write("{\"api\":\"mtop.taobao.kelude.aps.feedback.save\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        }
        addFeedBack();
        assertEquals("sent", results.get(1));
    }

    @Test
    public void clearAllActionClearsThePopUpCounters() throws Exception {
        // The pop-up counters live in this shared-preference storage; addPopTimes raises the
        // "Page" counter from 0 to 1.
        ISpStorage storage = BundlePlatform.getService(StorageService.class)
                .createSpStorage(new StorageOption(true, false, "feedback"));
        StorageUtil.addPopTimes(storage, "Page");
        assertEquals(1, StorageUtil.getPopTimes(storage, "Page"));

        // The action feedback_config.ini routes feedback/clearall to.
        new CunFeedbackAction().clearAll(null, null);
        assertEquals(0, StorageUtil.getPopTimes(storage, "Page"));
    }

    @Test
    public void closingThePopWindowTakesItOffThePage() throws Exception {
        // A local server on a free port (port 0) serves a small script as the pop page, so loading
        // it needs no outside network.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/pop.js", exchange -> {
            byte[] page = "// feedback pop".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
            // showPopWindow adds a Weex container to the page's decor view right away, before the
            // script has loaded.
            service.showPopWindow(page, "http://localhost:" + server.getAddress().getPort() + "/pop.js", "{}");
            View pop = decor.findViewById(cun.taobao.com.feedback.R.id.weex_container);
            assertNotNull(pop);
            // Waits until the rendered page has added a child to the container.
            WeexApp.await(() -> ((ViewGroup) pop).getChildCount() > 0);

            // the pop page closes itself through the bridge
            assertTrue(WVPluginManager.call(page, null, "CunFeedback", "closePopWindow", "{}", new WVCallBackContext(null)));
            // Closing removes the container from the decor view entirely.
            assertNull(decor.findViewById(cun.taobao.com.feedback.R.id.weex_container));
        } finally {
            // Stops the server with no delay, even when an assertion failed.
            server.stop(0);
        }
    }
}
