/*
 * Tests the "CUNGrayHandler" bridge plugin's permission, crowd-key and gray-state methods against
 * a gateway answered from files in a fresh temporary directory. answer writes a success envelope
 * for an API. call clears the recorded answers, invokes a plugin method, waits for a callback and
 * insists on a single answer. The gray-state test shows the enhanced state combines the permission
 * and crowd answers.
 */
package com.taobao.cun.bundle.foundation.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.network.AnswerFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunGrayActivatorTest {

    /**
     * The two gateway APIs the plugin calls; their names are also the answer file names.
     */
    private static final String PERMISSION = "mtop.cuntao.wireless.cunpartnerbasic.checkPermission";
    private static final String CROWD = "mtop.tmall.promotiontag.crowd.crowdrelation.batchmatch";

    private Application app;
    private File answers;
    /**
     * Answers the page receives; errors are prefixed "error:" so tests can tell them apart.
     */
    private final List<String> page = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = FoundationTestSupport.start(new NetworkActivator(), new CunGrayActivator());
        // A new directory per test starts with no answers, so any call fails until answer is used.
        answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
    }

    /**
     * Returns the one answer to a plugin call, failing if the plugin does not take the call or
     * answers more than once by the time the first answer is read.
     */
    private String call(String method, String params) throws Exception {
        page.clear();
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                page.add(result);
            }

            @Override
            public void error(String result) {
                page.add("error:" + result);
            }
        };
        assertTrue(WVPluginManager.call(app, null, "CUNGrayHandler", method, params, callback));
        GatewayTesting.await(() -> !page.isEmpty());
        assertEquals(1, page.size());
        return page.get(0);
    }

    private void answer(String api, String data) throws Exception {
        // Wraps data in the envelope the gateway expects, with ret SUCCESS::ok, and overwrites any
        // earlier answer for the same API.
        GatewayTesting.answer(answers, api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}");
    }

    @Test
    public void checkPermissionAnswersWhatTheGatewayReturns() throws Exception {
        // Rewriting the same API's answer changes what the next call returns, so both outcomes are
        // checked in one test.
        answer(PERMISSION, "{\"result\":\"true\"}");
        assertTrue(call("checkPermission", "{\"permissionName\":\"pos\"}").contains("\"result\":\"true\""));
        answer(PERMISSION, "{\"result\":\"false\"}");
        assertTrue(call("checkPermission", "{\"permissionName\":\"pos\"}").contains("\"result\":\"false\""));
    }

    @Test
    public void checkCrowdKeysMatchIsTrueWhenAnyKeyIsHit() throws Exception {
        // The result is true when any asked key is hit: asking for a and b with hit b gives true,
        // with hit c gives false.
        answer(CROWD, "{\"hitKeys\":[\"b\"]}");
        assertTrue(call("checkCrowdKeysMatch", "{\"crowdkeyList\":[\"a\",\"b\"]}").contains("\"result\":\"true\""));
        answer(CROWD, "{\"hitKeys\":[\"c\"]}");
        assertTrue(call("checkCrowdKeysMatch", "{\"crowdkeyList\":[\"a\",\"b\"]}").contains("\"result\":\"false\""));
    }

    @Test
    public void enhancedGrayStateNeedsBothThePermissionAndTheCrowd() throws Exception {
        // With grayType 1 the permission is true but the crowd misses key a, so the state is
        // false; once a is hit it becomes true.
        answer(PERMISSION, "{\"result\":\"true\"}");
        answer(CROWD, "{\"hitKeys\":[\"c\"]}");
        String params = "{\"grayType\":\"1\",\"permissionName\":\"pos\",\"crowdkeyList\":[\"a\"]}";
        assertTrue(call("getGrayState", params).contains("\"result\":\"false\""));
        answer(CROWD, "{\"hitKeys\":[\"a\"]}");
        assertTrue(call("getGrayState", params).contains("\"result\":\"true\""));
    }

    @Test
    public void aGatewayFailureReachesThePageAsAnError() throws Exception {
        // No answer file exists, so the gateway call fails and the page receives an error.
        assertTrue(call("checkPermission", "{\"permissionName\":\"pos\"}").startsWith("error:"));
    }
}
