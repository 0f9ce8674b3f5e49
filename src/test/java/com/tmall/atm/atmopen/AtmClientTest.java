/*
 * Starts the ATM client through LsyIot.init against a service the test binds in place of the
 * device-management app, then calls page plugins through a WebView. The test's hub answers every
 * API with code 0 and records each API name, adding data for the config and device calls, so the
 * plugins' answers can be traced back to it. call runs one plugin action and collects its success
 * or error text. until repeats an action until the answer contains the expected text, since
 * answers can lag behind the connection. The last checks cover bad parameters and the bridge that
 * writes router and place ids into the Mtop config.
 */
package com.tmall.atm.atmopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.retail.lsyiot.LsyIot;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.IRApiHub;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RApi;
import com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi.RResponse;

import mtopsdk.mtop.intf.Mtop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The ATM client started by LsyIot.init, connected to the device-management app's service, and its page plugins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AtmClientTest {
    /**
     * API names the hub has been asked for, in call order; read later to confirm regNotify was
     * sent.
     */
    private final List<String> calls = new ArrayList<>();

    /** The device-management app's service, as the test plays it. */
    private final IRApiHub.Stub hub = new IRApiHub.Stub() {
        // Every API gets code 0 with message ok. Only getBizConfig and getDeviceConfig carry data:
        // a store name and a device serial that the test later looks for.
        @Override
        public RResponse execute(RApi api) {
            calls.add(api.getApi());
            RResponse response = RResponses.create(0, "ok");
            if ("getBizConfig".equals(api.getApi())) {
                response.setData("{\"storeName\":\"East\"}");
            } else if ("getDeviceConfig".equals(api.getApi())) {
                response.setData("{\"deviceSn\":\"SN-ATM-1\"}");
            }
            return response;
        }
    };

    private String call(WVUCWebView page, String plugin, String action, String params) throws Exception {
        // Room for two answers, so a callback that fires twice does not make add throw.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        WVPluginManager.call(page.getContext(), page, plugin, action, params, new WVCallBackContext(page) {
            @Override
            public void success(String result) {
                // Answers are prefixed with ok or error so the checks can tell the two callbacks
                // apart with startsWith.
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        });
        // Idling runs any callback posted to the main looper; poll then waits up to five seconds
        // for one from another thread and returns null if none arrives.
        ShadowLooper.idleMainLooper();
        return answers.poll(5, TimeUnit.SECONDS);
    }

    private String until(WVUCWebView page, String action, String params, String expected) throws Exception {
        String answer = null;
        // At most 100 tries 50 ms apart, about five seconds of sleep plus each call's own wait.
        // The last answer is returned even if it never contains the expected text, and callers
        // still assert on it.
        for (int i = 0; i < 100 && (answer == null || !answer.contains(expected)); i++) {
            Thread.sleep(50);
            answer = call(page, "ATMOpenWVPlugin", action, params);
        }
        return answer;
    }

    @Test
    public void pagesReadTheDeviceAndConfigOfTheConnectedServiceAndSetTheGatewayRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding this intent now yields the test's hub, as if the device-management app's service
        // were installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tmall.atm.AtmAppBridgeService").setPackage("com.tmall.atm"),
                new ComponentName("com.tmall.atm", "AtmAppBridgeService"), hub);
        // what the task loader's dex scan left on an earlier start (Robolectric has no dex to scan)
        app.getSharedPreferences("SP_BUNDLE_TASK_CACHE", Context.MODE_PRIVATE).edit().putString("LAST_VERSION_NAME", "6.5.4")
                .putInt("LAST_VERSION_CODE", 125).putStringSet("LAST_TASK_LIST",
                        Collections.singleton("com.tmall.ighw.wireless.task.gen.TaskLoader$$atm_open")).commit();
        // The cached task list must already be stored when init runs, which is why it is written
        // first.
        LsyIot.init(app);
        // Up to 200 rounds of idling and 50 ms sleeps, about ten seconds, for the connection to be
        // made; the assertion below fails if it never is.
        for (int i = 0; i < 200 && !AtmClient.getInstance().isConnected(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(AtmClient.getInstance().isConnected());
        WVUCWebView page = new WVUCWebView(app);

        assertTrue(until(page, "getDeviceSn", "{}", "SN-ATM-1").startsWith("ok"));
        String config = until(page, "getConfig", "{\"key\":\"storeName\"}", "East");
        assertTrue(config, config.startsWith("ok") && config.contains("East"));
        // The hub must have been asked for regNotify at some point before or during these calls.
        assertTrue(calls.contains("regNotify"));

        // getConfig without a key is answered with text containing param invalid.
        assertTrue(call(page, "ATMOpenWVPlugin", "getConfig", "{}").contains("param invalid"));
        // A key missing from the hub's config is answered through the error callback.
        assertTrue(call(page, "ATMOpenWVPlugin", "getConfig", "{\"key\":\"none\"}").startsWith("error"));

        // BizParmJsBridge copies routerId and placeId into the Mtop instance's config, which the
        // two assertions below read back.
        String set = call(page, "BizParmJsBridge", "setParms", "{\"routerId\":\"r7\",\"placeId\":\"p9\"}");
        assertTrue(set.startsWith("ok"));
        assertEquals("r7", Mtop.instance(app).getMtopConfig().routerId);
        assertEquals("p9", Mtop.instance(app).getMtopConfig().placeId);
    }
}
