/*
 * Exercises the share panel under Robolectric from start to finish. Each test builds a
 * ShareContent and asks the registered ShareService to start sharing from a plain host activity.
 * It then builds ShareEntryActivity from the intent that call started. Channels are found by the
 * label text in the panel's two RecyclerView rows and tapped with synthetic touch events. The
 * result callback records each success or error with its channel number, and the tests compare
 * that list as a string. Gateway replies are canned in a temp folder, image downloads come from a
 * local JDK HttpServer, and the follow-up screens (QR code, image, save) are built from the
 * intents the panel starts.
 */
package com.taobao.cun.bundle.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.SignedInApp;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.share.activity.ShareEntryActivity;
import com.taobao.browser.BrowserFacade;
import com.taobao.cun.bundle.share.activity.ShareImgActivity;
import com.taobao.cun.bundle.share.activity.ShareQrcodeActivity;
import com.taobao.cun.bundle.share.activity.ShareSaveImgActivity;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.bundle.share.uitl.DownloadImgUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import mtopsdk.network.AnswerFolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The share panel that ShareService opens, its channels and their handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    /**
     * Application returned by FoundationTestSupport.start after the storage, config-center,
     * network and share activators run. It also supplies the clipboard service.
     */
    private Application app;
    /**
     * Plain activity that startShare is called from; its shadow yields the panel intent. One test
     * rebuilds it after SignedInApp.start.
     */
    private Activity host;
    /**
     * Folder for canned gateway answers. It is normally a fresh temp directory; one test replaces
     * it with the folder SignedInApp.start returns.
     */
    private File answers;
    /**
     * Entries such as "success 32" or "error 128" appended by the callback. onCancel appends
     * nothing, so a cancel leaves the list unchanged.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(), new NetworkActivator(),
                new ShareActivator());
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A new temp directory per test is handed to AnswerFolder, so answers written in one test
        // are not found by the next.
        answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
    }

    /**
     * Wraps data in the envelope every canned reply here uses: the api name, version 1.0 and ret
     * SUCCESS::ok.
     */
    private void answer(String api, String data) throws Exception {
        GatewayTesting.answer(answers, api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}");
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Asserts that startShare started ShareEntryActivity, then builds that activity from the very
     * same intent so its extras reach the panel. The callback keeps only the channel number from
     * the JSON it receives.
     */
    private ShareEntryActivity openPanel(ShareContent content) {
        BundlePlatform.getService(ShareService.class).startShare(host, content, new ShareResultCallback() {
            @Override public void onSuccess(JSONObject data) {
                results.add("success " + data.getIntValue("channel"));
            }
            @Override public void onError(JSONObject params) {
                results.add("error " + params.getIntValue("channel"));
            }
            @Override public void onCancel(JSONObject params) {
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ShareEntryActivity> panel = Robolectric.buildActivity(ShareEntryActivity.class, started).setup();
        // Idling the main looper runs whatever the panel posted during setup, before the tests
        // read its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return panel.get();
    }

    /**
     * Reads the share_text label of each child the RecyclerView has attached, in child order.
     */
    private static List<String> labels(RecyclerView row) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            labels.add(((TextView) row.getChildAt(i).findViewById(com.taobao.cun.bundle.share.R.id.share_text)).getText().toString());
        }
        return labels;
    }

    /**
     * Sends DOWN and then UP at the matching child's centre, 50 ms apart, so the row's own touch
     * handling decides the click. The looper is then idled so the click's effects land before the
     * caller asserts.
     */
    private static void tap(RecyclerView row, String label) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(com.taobao.cun.bundle.share.R.id.share_text)).getText().toString())) {
                // Centre point in the row's coordinates; for example, a child at left 100 with
                // width 200 gives x = 200.
                float x = item.getLeft() + item.getWidth() / 2f;
                float y = item.getTop() + item.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails with the labels that are present, which shows which channels the
        // panel actually built.
        throw new AssertionError("no channel " + label + " in " + labels(row));
    }

    @Test
    public void thePanelListsTheDefaultChannelsAndCopyingReportsBack() {
        ShareContent content = new ShareContent();
        content.title = "Station";
        content.content = "Come and see";
        content.pageUrl = "https://station.example/page";
        content.shortUrl = "https://s.example/abc";
        content.targetAppScheme = "cunpartner";
        ShareEntryActivity panel = openPanel(content);

        RecyclerView up = panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up);
        RecyclerView down = panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down);
        // With a title, text, page URL, short URL and the cunpartner scheme, the upper row holds
        // two channels and the lower row five, in exactly this order.
        assertEquals("[二维码, 复制链接]", labels(up).toString());
        assertEquals("[钉钉好友, 微信好友, 朋友圈, QQ, 短信]", labels(down).toString());

        // Copying puts the content text, a space and the short URL on the clipboard, reports
        // success on channel 32, and closes the panel.
        tap(up, "复制链接");
        assertEquals("Come and see https://s.example/abc", clipboard().getText().toString());
        assertEquals("[success 32]", results.toString());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void copyingWithoutAShortLinkCopiesTheTextAlone() {
        // There is no short URL here, so the clipboard gets only the content text, with no
        // trailing space. downloadUrls is set as well.
        ShareContent content = pageToShare("cunpartner");
        content.downloadUrls = "https://station.example/poster.png";
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "复制链接");
        assertEquals("Come and see", clipboard().getText().toString());
    }

    /**
     * Base content with a title, text and page URL but no short URL. The scheme varies between
     * cunpartner and taobao across the tests.
     */
    private ShareContent pageToShare(String scheme) {
        ShareContent content = new ShareContent();
        content.title = "Station";
        content.content = "Come and see";
        content.pageUrl = "https://station.example/page";
        content.targetAppScheme = scheme;
        return content;
    }

    @Test
    public void theShortCodeComesFromTheGatewayAndTheQrScreenShowsIt() throws Exception {
        // The generateQrcode answer supplies the short URL the QR screen must encode. The
        // targetUrl in requestParams is what makes the panel ask for it, as the no-answer test
        // further down shows.
        answer("mtop.taobao.youpin.mobile.middlepage.generateQrcode",
                "{\"shortUrl\":\"https://s.example/q1\",\"content\":\"https://long.example/q1\"}");
        ShareContent content = pageToShare("cunpartner");
        content.requestParams = new HashMap<>(Collections.<String, Object>singletonMap("targetUrl", content.pageUrl));
        CShareNormalModel card = new CShareNormalModel();
        card.title = "Station";
        content.shareModel = card;
        ShareEntryActivity panel = openPanel(content);
        View whole = panel.findViewById(com.taobao.cun.bundle.share.R.id.whole_content);
        // whole_content becomes visible only once the reply has been handled, so the test awaits
        // that first.
        GatewayTesting.await(() -> whole.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, whole.getVisibility());

        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "二维码");
        Intent qr = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareQrcodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("[success 64]", results.toString());
        // The QR bitmap is read back from the ImageView and its pixels are fed to ZXing's
        // QRCodeReader. The decoded text must equal the short URL from the canned reply.
        ShareQrcodeActivity screen = Robolectric.buildActivity(ShareQrcodeActivity.class, qr).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(com.taobao.cun.bundle.share.R.id.share_below_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("https://s.example/q1", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void theQrScreenWithoutACardCloses() {
        // This content has a short URL but no shareModel card. The QR screen still starts, but it
        // is already finishing once setup returns.
        ShareContent content = pageToShare("cunpartner");
        content.shortUrl = "https://s.example/abc";
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "二维码");
        Intent qr = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareQrcodeActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ShareQrcodeActivity.class, qr).setup().get().isFinishing());
    }

    @Test
    public void withoutAShortCodeThePanelCloses() throws Exception {
        // targetUrl is set but no generateQrcode answer is canned, so the panel finishes on its
        // own.
        ShareContent content = pageToShare("cunpartner");
        content.requestParams = new HashMap<>(Collections.<String, Object>singletonMap("targetUrl", content.pageUrl));
        ShareEntryActivity panel = openPanel(content);
        GatewayTesting.await(panel::isFinishing);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void theSharePasswordComesFromTheGatewayOntoTheClipboard() throws Exception {
        // With the taobao scheme and channel 128, the upper row offers 复制淘口令. The clipboard gets
        // the genpassword reply's content, not the short URL.
        answer("mtop.taobao.sharepassword.genpassword", "{\"content\":\"pw-123 Station\",\"url\":\"https://s.example/pw\"}");
        ShareContent content = pageToShare("taobao");
        content.shortUrl = "https://s.example/abc";
        content.channel = 128;
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "复制淘口令");
        // The password arrives after the tap returns, so the results list is awaited before
        // checking the clipboard and the report.
        GatewayTesting.await(() -> !results.isEmpty());
        assertEquals("pw-123 Station", clipboard().getText().toString());
        assertEquals("[success 128]", results.toString());
    }

    @Test
    public void aFailedSharePasswordClearsTheClipboardAndReportsAnError() throws Exception {
        // No genpassword answer is canned here. The earlier clipboard text "old" is replaced by an
        // empty string, and channel 128 reports an error.
        clipboard().setText("old");
        ShareContent content = pageToShare("taobao");
        content.shortUrl = "https://s.example/abc";
        content.channel = 128;
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "复制淘口令");
        GatewayTesting.await(() -> !results.isEmpty());
        assertEquals("", clipboard().getText().toString());
        assertEquals("[error 128]", results.toString());
    }

    @Test
    public void aSmsSharePasswordWithoutAMessagingAppReportsAFailure() throws Exception {
        answer("mtop.taobao.sharepassword.genpassword", "{\"content\":\"pw-123 Station\",\"url\":\"https://s.example/pw\"}");
        ShareContent content = pageToShare("taobao");
        content.shortUrl = "https://s.example/abc";
        ShareEntryActivity panel = openPanel(content);
        // checkActivities(true) makes the shadow reject intents that no registered activity
        // resolves. The SMS intent therefore cannot start, and channel 16 reports an error.
        shadowOf(app).checkActivities(true);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down), "短信");
        GatewayTesting.await(() -> !results.isEmpty());
        assertEquals("[error 16]", results.toString());
    }

    @Test
    public void anItemSmsSharePasswordWithoutAMessagingAppReportsAFailure() throws Exception {
        // A signed-in setup replaces the answer folder and the host. With itemId, bizId and
        // expireDays set, answers are canned for both the item spread-URL API and genpassword.
        answers = SignedInApp.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        answer("mtop.com.taobao.cun.trace.service.ItemSpreadUrlService", "{\"model\":{\"shortURL\":\"https://s.example/i1\"}}");
        answer("mtop.taobao.sharepassword.genpassword", "{\"content\":\"pw-456 Item\",\"url\":\"https://s.example/pw\"}");
        ShareContent content = pageToShare("taobao");
        content.shortUrl = "https://s.example/abc";
        content.itemId = "42";
        content.bizId = "common";
        content.expireDays = "7";
        ShareEntryActivity panel = openPanel(content);
        shadowOf(app).checkActivities(true);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down), "短信");
        GatewayTesting.await(() -> !results.isEmpty());
        assertEquals("[error 16]", results.toString());
    }

    @Test
    public void savingTheImageDownloadsItIntoThePicturesFolder() throws Exception {
        // The poster is a PNG from the module's own drawables. It is served over HTTP so the
        // download goes through a real fetch.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/share_title_img_default.png").toPath());
        HttpServer server = servePoster(png);
        try {
            ShareContent content = new ShareContent();
            content.downloadUrls = "http://localhost:" + server.getAddress().getPort() + "/poster.png";
            ShareEntryActivity panel = openPanel(content);
            RecyclerView up = panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up);
            // Content with only downloadUrls gives an upper row holding just 保存图片.
            assertEquals("[保存图片]", labels(up).toString());
            tap(up, "保存图片");
            Intent save = shadowOf(panel).getNextStartedActivity();
            assertEquals(ShareSaveImgActivity.class.getName(), save.getComponent().getClassName());
            File folder = new File(DownloadImgUtil.DOWNLOAD_PICTURE_PATH);
            // The folder's existing files are listed first, so the single new file can be picked
            // out afterwards. Its size must equal the served PNG's byte count.
            List<String> before = folder.exists() ? java.util.Arrays.asList(folder.list()) : new ArrayList<>();
            Robolectric.buildActivity(ShareSaveImgActivity.class, save).setup();
            GatewayTesting.await(() -> ShadowToast.showedToast("图片已保存"));
            assertTrue(ShadowToast.showedToast("图片已保存"));
            File[] saved = folder.listFiles(file -> !before.contains(file.getName()));
            assertEquals(1, saved.length);
            assertEquals(png.length, saved[0].length());
            // the app's file provider covers the folder, so the album is asked to open it
            assertTrue(!ShadowToast.showedToast("打开相册失败,请手动打开相册"));
        } finally {
            // Stopping with delay 0 in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void savingSeveralImagesWhereOnlyTheLastFailsReportsTheSavedOnes() throws Exception {
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/share_title_img_default.png").toPath());
        HttpServer server = servePoster(png);
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            ShareContent content = new ShareContent();
            // Two comma-separated URLs are given. The server only handles /poster.png, so
            // /gone.png fails, and the toast must report one saved image and the folder.
            content.downloadUrls = base + "/poster.png," + base + "/gone.png";
            ShareEntryActivity panel = openPanel(content);
            tap(panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_up), "保存图片");
            Robolectric.buildActivity(ShareSaveImgActivity.class, shadowOf(panel).getNextStartedActivity()).setup();
            String saved = "已成功下载1张图片到" + DownloadImgUtil.DOWNLOAD_PICTURE_PATH + "目录中";
            // The await accepts either the partial-success toast or the generic failure toast, so
            // the wait ends on either outcome and the assertion then tells them apart.
            GatewayTesting.await(() -> ShadowToast.showedToast(saved) || ShadowToast.showedToast("下载图片失败,请检查网络后重试"));
            assertTrue(ShadowToast.showedToast(saved));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void thePageBridgeCunShareOpensThePanel() throws Exception {
        // The web container is initialised and the share activator's lazyInit is run, both before
        // the CUNShare bridge call.
        BrowserFacade.initWindvane(null);
        new ShareActivator().lazyInit();
        final boolean[] failed = new boolean[1];
        // The JSON arguments end up as the ShareContent parcelable in the shareContent extra.
        // failed records any error callback and must stay false.
        assertTrue(WVPluginManager.call(host, null, "CUNShare", "startShare",
                "{\"title\":\"Station\",\"content\":\"Come\",\"shortUrl\":\"https://s.example/p\"}",
                new WVCallBackContext(null) {
                    @Override
                    public void error(android.taobao.windvane.jsbridge.WVResult result) {
                        failed[0] = true;
                    }
                }));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://s.example/p", started.<ShareContent>getParcelableExtra("shareContent").shortUrl);
        assertTrue(!failed[0]);
    }

    @Test
    public void smsSendsTheTextAndShortLinkToTheMessagingApp() {
        ShareContent content = pageToShare("cunpartner");
        content.shortUrl = "https://s.example/abc";
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down), "短信");
        Intent sms = shadowOf(panel).getNextStartedActivity();
        // The SMS intent targets smsto: with the text and short URL as sms_body, and channel 16
        // reports success.
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals("Come and see https://s.example/abc", sms.getStringExtra("sms_body"));
        assertEquals("[success 16]", results.toString());
    }

    @Test
    public void weChatWithoutACardClosesTheImageScreen() {
        // Without a card, 微信好友 still opens ShareImgActivity, which is already finishing once setup
        // returns.
        ShareContent content = pageToShare("cunpartner");
        content.shortUrl = "https://s.example/abc";
        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down), "微信好友");
        Intent image = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareImgActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ShareImgActivity.class, image).setup().get().isFinishing());
    }

    @Test
    public void weChatGetsTheCardImageAndDingTalkIsAskedForItsShareApi() {
        ShareContent content = pageToShare("cunpartner");
        content.shortUrl = "https://s.example/abc";
        CShareNormalModel card = new CShareNormalModel();
        card.title = "Station";
        content.shareModel = card;
        // A chat-app component is registered with an ACTION_SEND filter so the later send intent
        // can resolve to it. Nothing is registered for 钉钉好友, so that tap only shows the
        // not-installed toast.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, new IntentFilter(Intent.ACTION_SEND));
        RecyclerView down = openPanel(content).findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down);
        tap(down, "钉钉好友");
        assertTrue(ShadowToast.showedToast("未安装钉钉"));

        ShareEntryActivity panel = openPanel(content);
        tap((RecyclerView) panel.findViewById(com.taobao.cun.bundle.share.R.id.share_recycler_view_down), "微信好友");
        Intent image = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareImgActivity.class.getName(), image.getComponent().getClassName());
        ShareImgActivity screen = Robolectric.buildActivity(ShareImgActivity.class, image).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(com.taobao.cun.bundle.share.R.id.share_code_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(weChat, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("Come and see https://s.example/abc", clipboard().getText().toString());
    }

    /** A local server that answers /poster.png with the given picture. */
    private static HttpServer servePoster(byte[] png) throws java.io.IOException {
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort(). Only /poster.png has a handler, so other paths get the server's
        // not-found reply.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/poster.png", exchange -> {
            // The exact byte count is sent as the content length, followed by the whole PNG.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        return server;
    }
}
