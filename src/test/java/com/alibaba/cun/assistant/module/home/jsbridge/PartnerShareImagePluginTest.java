/*
 * Drives the CunpartnerShare bridge plugin the way a web page would and checks what comes back to
 * the page. Page records whichever of success or error the plugin reports. The two call helpers
 * create the plugin, execute one method and wait until one of those fields is set. servePoster
 * runs a local HTTP server, so startShare downloads a real PNG taken from the module's resources.
 * Each test gives AnswerFolder a new empty temporary folder before H5App.start, so gateway replies
 * only exist once a test records them with GatewayTesting.answer.
 */
package com.alibaba.cun.assistant.module.home.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import static org.robolectric.Shadows.shadowOf;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.widget.PopupWindow;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.tools.DownloadImgUtil;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/**
 * CunpartnerShare: a page is shared by the share password the gateway makes, an image is
 * downloaded to share it; a failure reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerShareImagePluginTest {
    /**
     * The gateway API whose reply the first test records; the same name is repeated in the reply's
     * own api field.
     */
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
        // Kept in a variable because a reply for GEN is written into this same folder partway
        // through the test.
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        Application app = H5App.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String share = "{\"itemShare\":\"false\",\"pageUrl\":\"https://m.example.com/p/1\",\"title\":\"春季种子\"}";

        // No reply is recorded for GEN yet, so the share call ends in the page's error; the error
        // JSON carries its text under msg.
        Page offline = call(activity, share);
        assertEquals("网络错误", JSONObject.parseObject(offline.error).getString("msg"));

        // The reply follows the gateway's envelope: api, v, ret holding SUCCESS::ok, and data.
        // data.content is the exact text the test later expects on the clipboard.
        GatewayTesting.answer(answers, GEN, "{\"api\":\"" + GEN + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"content\":\"￥AbC123￥ 春季种子\"}}");
        Page page = call(activity, share);
        assertNotNull(page.success);
        // Read through the application's system service, the same clipboard the plugin writes to.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥AbC123￥ 春季种子", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void savingTheSharedImageDownloadsItAndAnswersThePage() throws Exception {
        AnswerFolder.setFolder(Files.createTempDirectory("answers").toFile());
        Application app = H5App.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Empty params carry no imageUrl, so startShare answers with an error at once and shows no
        // popup.
        assertEquals("图片链接为空", JSONObject.parseObject(call(activity, "startShare", "{}").error).getString("msg"));

        // A path relative to the working directory, so the test must run from the module's root
        // folder.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/share_title_img_default.png").toPath());
        HttpServer server = servePoster(png);
        try {
            Page page = new Page();
            // Executed directly rather than through call(), because call would wait for an answer
            // that only comes after the popup's download button is clicked.
            WVPluginManager.createPlugin("CunpartnerShare", activity, null).execute("startShare",
                    "{\"imageUrl\":\"http://localhost:" + server.getAddress().getPort() + "/poster.png\"}", page);
            // Runs the queued main-looper work so the popup is shown before it is looked up.
            H5App.idle();
            PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
            dialog.getContentView().findViewById(R.id.cun_partner_download_action).performClick();
            // The download finishes only after the click, so the test polls until the page is
            // answered.
            GatewayTesting.await(() -> page.success != null || page.error != null);
            assertNotNull(page.success);
            // Exactly one file is expected there, and its size must equal the served PNG's length,
            // showing the bytes arrived whole.
            File[] saved = new File(DownloadImgUtil.DOWNLOAD_PICTURE_PATH).listFiles();
            assertEquals(1, saved.length);
            assertEquals(png.length, saved[0].length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void savingSeveralImagesWhereOnlyTheLastFailsReportsTheSavedOnes() throws Exception {
        AnswerFolder.setFolder(Files.createTempDirectory("answers").toFile());
        Application app = H5App.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/share_title_img_default.png").toPath());
        HttpServer server = servePoster(png);
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            Page page = new Page();
            WVPluginManager.createPlugin("CunpartnerShare", activity, null).execute("startShare",
                    "{\"imageUrl\":\"" + base + "/poster.png," + base + "/gone.png\"}", page);
            H5App.idle();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cun_partner_download_action).performClick();
            GatewayTesting.await(() -> page.success != null || page.error != null);
            // Two-argument form: it asserts page.success is non-null and prints page.error as the
            // failure message. A partial failure must still reach the page as success.
            assertNotNull(page.error, page.success);
            // The toast counts only the one image that was saved and names the target directory.
            assertEquals("已成功下载1张图片到" + DownloadImgUtil.DOWNLOAD_PICTURE_PATH + "目录中", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    private static Page call(Activity activity, String params) throws Exception {
        // Short form for the share-password method, used by the first test.
        return call(activity, "taopasswordShare", params);
    }

    private static Page call(Activity activity, String method, String params) throws Exception {
        Page page = new Page();
        WVPluginManager.createPlugin("CunpartnerShare", activity, null).execute(method, params, page);
        GatewayTesting.await(() -> page.success != null || page.error != null);
        return page;
    }

    /** A local server that answers /poster.png with the given picture. */
    private static HttpServer servePoster(byte[] png) throws java.io.IOException {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort(). A backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/poster.png", exchange -> {
            // The length is known up front, so the response is fixed-length. Closing the body in
            // try-with-resources ends the exchange.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        // Requests are only served after start.
        server.start();
        return server;
    }
}
