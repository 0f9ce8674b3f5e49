/*
 * Runs a BaseProxy.Param subclass against canned gateway answers and checks both the outgoing
 * request and how each reply is classified. ProfileRequest's public fields give the API name, the
 * version, the session flag and a storeId parameter, and ProfileParam installs that request. The
 * tests read type, ret code, message and parsed response off the param right after run() returns.
 */
package com.taobao.cun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

/**
 * Covers a successful call, a business error, an expired session, and a call with no answer at
 * all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseProxyTest {
    /**
     * The uppercase fields carry the API name, version and session flag. storeId is a plain field
     * and shows up in the sent data, as the first test checks.
     */
    public static class ProfileRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.test.profile.get";
        public String VERSION = "1.0";
        public boolean NEED_SESSION = true;
        public String storeId = "42";
    }

    /**
     * The data block is kept as a raw fastjson JSONObject, so the tests read its fields by name.
     */
    public static class ProfileResponse extends BaseOutDo {
        private JSONObject data;

        @Override
        public JSONObject getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }

    static class ProfileParam extends BaseProxy.Param<ProfileResponse> {
        ProfileParam() {
            // null goes to the base constructor, and the request is set right after.
            super(null);
            setRequest(new ProfileRequest());
        }
    }

    private File answers;

    @Before
    public void setUp() throws Exception {
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new TraceActivator().start(new HashMap<String, Object>(java.util.Collections.singletonMap("app-spmA", "cunpartner")));
    }

    @Test
    public void requestGoesOutWithItsFieldsAndTheAnswerComesBackParsed() throws Exception {
        GatewayTesting.answer(answers, "mtop.test.profile.get",
                "{\"api\":\"mtop.test.profile.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"nick\":\"li\"}}");
        // The filter is added before the call and returns "CONTINUE", so the request still goes
        // out. The test can then check what was sent as well as the parsed reply.
        final MtopRequest[] sent = new MtopRequest[1];
        Mtop.instance(null, null).getMtopConfig().filterManager.addBefore(new IBeforeFilter() {
            @Override
            public String a(MtopContext context) {
                sent[0] = context.b;
                return "CONTINUE";
            }

            @Override
            public String getName() {
                return "capture";
            }
        });
        ProfileParam param = new ProfileParam();
        // Dynamic params join the request's own fields, so the sent data holds both storeId 42 and
        // page 2.
        param.setDynamicParam(java.util.Collections.singletonMap("page", "2"));
        param.run();

        assertEquals("mtop.test.profile.get", sent[0].getApiName());
        assertEquals("1.0", sent[0].getVersion());
        assertTrue(sent[0].isNeedSession());
        assertEquals("42", JSONObject.parseObject(sent[0].getData()).getString("storeId"));
        assertEquals("2", JSONObject.parseObject(sent[0].getData()).getString("page"));
        assertTrue(param.isSuccessed());
        assertEquals("li", param.getResponse().getData().getString("nick"));
        // A success is also committed to the app monitor under the key api$version.
        assertTrue(AppMonitor.getRecentCommits().contains("success CUN_BUNDLE_NETWORK/Api mtop.test.profile.get$1.0"));
    }

    @Test
    public void errorAnswersAreTypedByTheirRetCode() throws Exception {
        // A non-SUCCESS ret with a data block is typed BIZ_ERROR. The ret string is split at "::"
        // into the code NO_STORE and the message.
        GatewayTesting.answer(answers, "mtop.test.profile.get",
                "{\"api\":\"mtop.test.profile.get\",\"v\":\"1.0\",\"ret\":[\"NO_STORE::no store here\"],\"data\":{}}");
        ProfileParam business = new ProfileParam();
        business.run();
        assertEquals(BaseProxy.ResponseType.BIZ_ERROR, business.getType());
        assertEquals("NO_STORE", business.getRetCode());
        assertEquals("no store here", business.getRetString());

        // FAIL_SYS_SESSION_EXPIRED is typed SESSION_INVALID rather than BIZ_ERROR.
        GatewayTesting.answer(answers, "mtop.test.profile.get",
                "{\"api\":\"mtop.test.profile.get\",\"v\":\"1.0\",\"ret\":[\"FAIL_SYS_SESSION_EXPIRED::expired\"]}");
        ProfileParam session = new ProfileParam();
        session.run();
        assertEquals(BaseProxy.ResponseType.SESSION_INVALID, session.getType());
    }

    @Test
    public void noAnswerIsANetworkFailure() {
        // No answer is canned in this test, so the call is typed FAILED with
        // ANDROID_SYS_NETWORK_ERROR and leaves no response object.
        ProfileParam param = new ProfileParam();
        param.run();
        assertEquals(BaseProxy.ResponseType.FAILED, param.getType());
        assertEquals("ANDROID_SYS_NETWORK_ERROR", param.getRetCode());
        assertNull(param.getResponse());
    }
}
