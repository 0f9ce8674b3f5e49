/*
 * Drives the CUNPrinter WindVane plugin by calling its methods with JSON parameters and reading
 * what it passes back to a recording callback. beginPrintTask needs a signed-in store and
 * bizParams before it calls the task-add API. printReview needs bizParam before it calls the
 * view-list API. queryPrintProgress calls the task-result API. On success each returns the
 * gateway's model under "data". On failure each returns msg, taken from showMsg when present and
 * from errorMsg otherwise. Account services and the plugin are set up before each test, and the
 * store profile is set inside the test.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.cun.assistant.account.AccountProfileHelper;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

/** The CUNPrinter bridge plugin starts print tasks through the gateway's print API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunPrinterPluginTest {
    /**
     * Creates a print task. A successful answer's model is the new task id.
     */
    private static final String TASK_ADD = "mtop.cuntao.wireless.cunpartnerbasic.print.taskadd";
    /**
     * Preview images for a print request.
     */
    private static final String VIEW_LIST = "mtop.cuntao.wireless.cunpartnerbasic.print.viewlist";
    /**
     * Progress of an existing print task.
     */
    private static final String TASK_RESULT = "mtop.cuntao.wireless.cunpartnerbasic.print.taskresultget";

    private Application app;
    private File answers;

    /** The page's side of a bridge call: what came back, and how. */
    private static class Page extends WVCallBackContext {
        String success;
        String error;

        Page() {
            // No web view backs this callback, since only the two result methods are used.
            super(null);
        }

        @Override
        public void success(String result) {
            success = result;
        }

        @Override
        public void error(String result) {
            error = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Answers for the print APIs are written into this folder inside the test.
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        // Account setup order: the bundle delegate, then the account service, then the CA service,
        // before a store profile can be set.
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        // Registering the class under "CUNPrinter" is what lets WVPluginManager.call reach it by
        // that name.
        WVPluginManager.registerPlugin("CUNPrinter", CunPrinterPlugin.class);
    }

    private void signInStore(String shareStoreId) throws Exception {
        // Stores a profile holding only a store with the given share store id. The plugin reads
        // this id before it will create a task.
        AccountProfileHelper.getInstance().updateProfile(JSON.parseObject(
                "{\"storeDto\":{\"shareStoreId\":\"" + shareStoreId + "\"}}", AccountProfile.class));
        // The profile is applied asynchronously, so the test waits until the CA service returns
        // one.
        GatewayTesting.await(() -> BundlePlatform.getService(AccountCAService.class).getUserProfile() != null);
    }

    private Page beginPrintTask(String params) throws Exception {
        return call("beginPrintTask", params);
    }

    private Page call(String method, String params) throws Exception {
        final Page page = new Page();
        // The plugin gets no web view. Its answer reaches only the Page callback.
        WVPluginManager.call(app, null, "CUNPrinter", method, params, page);
        // Returns once the plugin has answered either way. The caller decides which side to
        // expect.
        GatewayTesting.await(() -> page.success != null || page.error != null);
        return page;
    }

    /**
     * One method: the account helpers keep their storage in statics, which outlive a test's
     * application.
     */
    @Test
    public void beginPrintTaskGoesThroughTheGatewaysPrintApi() throws Exception {
        String task = "{\"functionCode\":\"SHIPMENT\",\"bizParams\":\"{}\"}";
        // Before any store profile exists, the call is refused with a store-missing error and
        // never reaches the gateway.
        assertEquals("未获取到门店信息", JSONObject.parseObject(beginPrintTask(task).error).getString("msg"));

        signInStore("1001");
        // With a store but no bizParams, the call is refused as having no print data.
        assertEquals("所需打印数据为空！", JSONObject.parseObject(beginPrintTask(
                "{\"functionCode\":\"SHIPMENT\"}").error).getString("msg"));

        GatewayTesting.answer(answers, TASK_ADD,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"true\",\"model\":42}}");
        Page page = beginPrintTask(task);
        assertNull(page.error);
        assertEquals(42L, JSONObject.parseObject(page.success).getLongValue("data"));

        GatewayTesting.answer(answers, TASK_ADD,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"false\",\"showMsg\":\"printer offline\",\"errorMsg\":\"E1\"}}");
        // When the gateway says success "false", showMsg is preferred as the page's message even
        // though errorMsg is also present.
        assertEquals("printer offline", JSONObject.parseObject(beginPrintTask(task).error).getString("msg"));
        GatewayTesting.answer(answers, TASK_ADD,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"false\",\"errorMsg\":\"E1\"}}");
        // Without showMsg, errorMsg becomes the message.
        assertEquals("E1", JSONObject.parseObject(beginPrintTask(task).error).getString("msg"));

        // With no answer file the gateway call fails outright, and the page gets only an error.
        new File(answers, TASK_ADD + ".json").delete();
        Page offline = beginPrintTask(task);
        assertNull(offline.success);
        assertNotNull(offline.error);

        // the preview and the task's progress come back as the gateway's model, under "data"
        String review = "{\"functionCode\":\"SHIPMENT\",\"bizParam\":\"{}\"}";
        assertEquals("预览打印数据为空！", JSONObject.parseObject(call("printReview", task).error).getString("msg"));
        GatewayTesting.answer(answers, VIEW_LIST,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"true\",\"model\":[{\"img\":\"a.png\"}]}}");
        assertEquals("a.png", JSONObject.parseObject(call("printReview", review).success)
                .getJSONArray("data").getJSONObject(0).getString("img"));
        GatewayTesting.answer(answers, VIEW_LIST, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"false\",\"errorMsg\":\"E2\"}}");
        assertEquals("E2", JSONObject.parseObject(call("printReview", review).error).getString("msg"));

        GatewayTesting.answer(answers, TASK_RESULT,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"true\",\"model\":{\"finished\":3}}}");
        // The progress model is an object, passed on unchanged under "data".
        assertEquals(3, JSONObject.parseObject(call("queryPrintProgress", "{\"printTaskId\":42}").success)
                .getJSONObject("data").getIntValue("finished"));
        GatewayTesting.answer(answers, TASK_RESULT,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":\"false\",\"showMsg\":\"task gone\"}}");
        // A failed progress query uses showMsg as its message, just like the task call.
        assertEquals("task gone", JSONObject.parseObject(call("queryPrintProgress", "{\"printTaskId\":42}").error).getString("msg"));
    }
}
