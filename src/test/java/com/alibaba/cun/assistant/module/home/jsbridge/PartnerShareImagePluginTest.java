package com.alibaba.cun.assistant.module.home.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** Job 7, CunpartnerShare: a page is shared by the share password the gateway makes; a failure reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class PartnerShareImagePluginTest {
    private static final String GEN = "mtop.taobao.sharepassword.genpassword";

    /** The page's side of a bridge call. */
    static class Page extends WVCallBackContext {
        String success;
        String error;

        Page() {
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

    @Test
    public void thePagesSharePasswordComesFromTheGatewayToTheClipboard() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        Application app = H5App.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String share = "{\"itemShare\":\"false\",\"pageUrl\":\"https://m.example.com/p/1\",\"title\":\"春季种子\"}";

        Page offline = call(activity, share);
        assertEquals("网络错误", JSONObject.parseObject(offline.error).getString("msg"));

        GatewayTesting.answer(answers, GEN, "{\"api\":\"" + GEN + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"content\":\"￥AbC123￥ 春季种子\"}}");
        Page page = call(activity, share);
        assertNotNull(page.success);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥AbC123￥ 春季种子", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static Page call(Activity activity, String params) throws Exception {
        Page page = new Page();
        android.taobao.windvane.jsbridge.WVPluginManager.createPlugin("CunpartnerShare", activity, null)
                .execute("taopasswordShare", params, page);
        GatewayTesting.await(() -> page.success != null || page.error != null);
        return page;
    }
}
