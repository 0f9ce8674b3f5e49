/*
 * Tests ApiService, as NetworkActivator registers it, against canned gateway answers. Each test
 * writes a JSON answer for an api name with GatewayTesting.answer, sends a request through one
 * entry point, waits on the main looper for the result, then asserts on it. The entry points are
 * the callback sendRequest, syncRequest, an annotated interface from createRequestApi, the hooked
 * filter chain reporting to UT, and the WindVane page plugin. setUp must run first, because
 * GatewayTesting.start initialises the platform and answer folder before the activator registers
 * the service that setUp then fetches.
 */
package com.taobao.cun.bundle.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mtopsdk.mtop.domain.BaseOutDo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceTest {
    /**
     * A successful envelope: its ret entry carries code SUCCESS and its data object holds name
     * "shop", so finding "shop" in a result shows the data came through.
     */
    private static final String ANSWER = "{\"api\":\"mtop.test.store.query\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"shop\"}}";

    /**
     * Output class for the callback-based sendRequest; the first test expects onSuccess to hand
     * back an instance whose data is the envelope's data object.
     */
    public static class StoreResponse extends BaseOutDo {
        private JSONObject data;

        @Override
        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }

    /**
     * Target class for syncRequest; the test expects the data object's name field to land in name.
     */
    public static class StoreResult {
        public String name;
    }

    interface StoreApi {
        @Url("mtop.test.store.query")
        @Version("2.0")
        RequestExecute<JSONObject> query(@Param("storeId") String storeId);

        @Url("mtop.test.store.query")
        RequestExecute<JSONObject> noVersion();
    }

    /**
     * Temp folder from GatewayTesting.start; answers are written into it as one "<api>.json" file
     * per api.
     */
    private File answers;
    private ApiService apiService;

    @Before
    public void setUp() throws Exception {
        // Order matters: the platform and answer folder must exist before the activator starts and
        // before getService looks the service up.
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new NetworkActivator().start(new HashMap<String, Object>());
        apiService = BundlePlatform.getService(ApiService.class);
    }

    /**
     * Records whichever callback fires, so one object can wait on a success or a failure alike.
     */
    static class Outcome extends SimpleApiCallback {
        Object data;
        ResponseMessage message;

        @Override
        public void onSuccess(int apiId, Object data, Object... extras) {
            this.data = data;
        }

        @Override
        public void onFailure(int apiId, ResponseMessage message) {
            this.message = message;
        }

        /**
         * Wrapped as a Callable so GatewayTesting.await can poll it between main looper idles.
         */
        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Only a non-null field ends the wait; a success delivered with null data
                    // would keep await polling until its limit.
                    return data != null || message != null;
                }
            };
        }
    }

    @Test
    public void registeredApiServiceAnswersOnTheMainThreadWithTheParsedOutput() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.store.query", ANSWER);
        Outcome outcome = new Outcome();
        // The value is the Integer 7 in an Object map, while the sync tests pass String maps.
        Map<String, Object> params = Collections.<String, Object>singletonMap("storeId", 7);
        apiService.sendRequest("mtop.test.store.query", "2.0", outcome, params, StoreResponse.class);
        GatewayTesting.await(outcome.done());
        // The cast shows onSuccess receives an instance of the output class given as the last
        // sendRequest argument.
        assertEquals("shop", ((StoreResponse) outcome.data).getData().getString("name"));
    }

    @Test
    public void failuresReachOnFailureWithTheirMessage() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.store.query",
                "{\"ret\":[\"STORE_CLOSED::the store is closed\"]}");
        Outcome business = new Outcome();
        // The cast gives the null argument a parameter type, so the call resolves to the
        // Map-taking sendRequest.
        apiService.sendRequest("mtop.test.store.query", "2.0", business, (Map<String, Object>) null, StoreResponse.class);
        GatewayTesting.await(business.done());
        // The ret entry "STORE_CLOSED::the store is closed" is expected to split at "::" into the
        // ret code and the text that genMessage(true) returns.
        assertEquals("STORE_CLOSED", business.message.getRetCode());
        assertEquals("the store is closed", business.message.genMessage(true));

        // With the answer file deleted, the next request finds no answer, and the test expects
        // that to surface as ANDROID_SYS_NETWORK_ERROR.
        new File(answers, "mtop.test.store.query.json").delete();
        Outcome network = new Outcome();
        apiService.sendRequest("mtop.test.store.query", "2.0", network, (Map<String, Object>) null, StoreResponse.class);
        GatewayTesting.await(network.done());
        assertEquals("ANDROID_SYS_NETWORK_ERROR", network.message.getRetCode());
        // Checks only the prefix, since the network error text starts with
        // NetworkConstants.errorCommon.
        assertTrue(network.message.genMessage().startsWith(NetworkConstants.errorCommon));
    }

    @Test
    public void syncRequestParsesTheDataOrReportsWhyNot() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.store.query", ANSWER);
        // syncRequest returns on the calling thread, so no await is needed.
        APIResult<StoreResult> result = apiService.syncRequest("mtop.test.store.query", "2.0",
                Collections.singletonMap("storeId", "7"), StoreResult.class);
        assertTrue(result.isSuccess());
        assertEquals("shop", result.getResult().name);

        // SUCCESS with no data object: the sync call is expected to fail with
        // ANDROID_SYS_JSONDATA_BLANK rather than return an empty StoreResult.
        GatewayTesting.answer(answers, "mtop.test.store.query", "{\"ret\":[\"SUCCESS::ok\"]}");
        APIResult<StoreResult> blank = apiService.syncRequest("mtop.test.store.query", "2.0",
                Collections.<String, String>emptyMap(), StoreResult.class);
        assertFalse(blank.isSuccess());
        assertEquals("ANDROID_SYS_JSONDATA_BLANK", blank.getException().getErrorCode());
    }

    @Test
    public void requestApiInterfacesGoThroughTheGateway() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.store.query", ANSWER);
        StoreApi api = apiService.createRequestApi(StoreApi.class);
        // One-element array so the anonymous callback can write to it; it holds a JSONObject on
        // success or a ResponseMessage on failure, and the assertions cast to match.
        final Object[] got = new Object[1];
        RequestCallback<JSONObject> callback = new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                got[0] = result;
            }

            @Override
            public void onFailure(ResponseMessage message) {
                got[0] = message;
            }
        };
        api.query("7").execute(callback);
        GatewayTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        // Unlike sendRequest, the interface callback gets the whole envelope, so name sits under
        // "data".
        assertEquals("shop", ((JSONObject) got[0]).getJSONObject("data").getString("name"));

        // Reset so the next assertion sees only noVersion's outcome; there is no await, so that
        // failure must arrive before execute returns.
        got[0] = null;
        api.noVersion().execute(callback);
        assertEquals("-98", ((ResponseMessage) got[0]).getRetCode());
    }

    @Test
    public void hookedFilterChainReportsEachAnswerToTraceService() throws Exception {
        // The config center and trace activators start before lazyInit, with app-spmA passed in,
        // so that the hooked filter chain has a trace service to report to.
        new com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator().start(new HashMap<String, Object>());
        new com.taobao.cun.bundle.foundation.trace.TraceActivator().start(
                new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        new NetworkActivator().lazyInit();
        GatewayTesting.answer(answers, "mtop.test.store.query", ANSWER);
        apiService.syncRequest("mtop.test.store.query", "2.0", Collections.<String, String>emptyMap(), StoreResult.class);
        Map<String, String> last = null;
        // Keeps the last recent UT event whose _arg1 is "Mtop"; if there is none, last stays null
        // and the next assertion throws.
        for (Map<String, String> event : com.ut.mini.UTAnalytics.getInstance().getRecentEvents()) {
            if ("Mtop".equals(event.get("_arg1"))) last = event;
        }
        // _arg2 is expected to join api and version with "/", and result to carry the answer's
        // data.
        assertEquals("mtop.test.store.query/2.0", last.get("_arg2"));
        assertTrue(last.get("result").contains("shop"));
    }

    @Test
    public void pagesReachTheGatewayThroughTheRegisteredMtopPlugin() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.store.query", ANSWER);
        final String[] got = new String[1];
        // Records the page's reply prefixed with "success " or "error ", so one field serves as
        // both the wait flag and the check.
        android.taobao.windvane.jsbridge.WVCallBackContext page = new android.taobao.windvane.jsbridge.WVCallBackContext(null) {
            @Override
            public void success(String result) {
                got[0] = "success " + result;
            }

            @Override
            public void error(String result) {
                got[0] = "error " + result;
            }
        };
        // The plugin request names api, version and data params in one JSON string, the same
        // fields as the gateway envelope; the call is expected to return true.
        assertTrue(android.taobao.windvane.jsbridge.WVPluginManager.call(RuntimeEnvironment.getApplication(), null,
                "MtopWVPlugin", "send", "{\"api\":\"mtop.test.store.query\",\"v\":\"2.0\",\"data\":{\"storeId\":\"7\"}}", page));
        GatewayTesting.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        // Passing got[0] as the message prints the page's actual reply when the check fails.
        assertTrue(got[0], got[0].startsWith("success ") && got[0].contains("shop"));
    }
}
