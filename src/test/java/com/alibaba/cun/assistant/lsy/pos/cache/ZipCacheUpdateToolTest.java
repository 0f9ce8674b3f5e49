/*
 * Checks the web package version check against a local HTTP server and a canned gateway answer.
 * The gateway lists two packages, pos and crm. The server answers every path with the pos zip's
 * bytes, so only pos matches its MD5. checkNewVersion must return the task, and fetchNow must
 * report exactly one newly installed package, pending until it is enabled. Enabling it stores its
 * MD5 in uppercase.
 */
package com.alibaba.cun.assistant.lsy.pos.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.cun.assistant.lsy.pos.LsyPosInitializer;
import com.alibaba.cun.assistant.lsy.pos.StoreZip;
import com.sun.net.httpserver.HttpServer;
import com.taobao.browser.H5App;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.cache.zip.bean.CacheInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import mtopsdk.network.AnswerFolder;

/** The version check: the gateway names the new packages, which are downloaded, checked and installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipCacheUpdateToolTest {
    /**
     * This temporary folder stands in for the gateway. Each JSON file in it is an answer named
     * after its API.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();
    private HttpServer server;

    /**
     * The answer folder is static state, so it is reset to null, and the server is stopped with no
     * delay. The null check covers a test that failed before the server was created.
     */
    @After
    public void tearDown() {
        AnswerFolder.setFolder(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void checkInstallsTheGatewaysNewPackageAsPendingAndRefusesOneWhoseBytesDoNotMatch() throws Exception {
        final StoreZip good = new StoreZip("1.0.1", 2000, "https://store.example/pos/index.html", "pos/index.html", "<html>v2</html>");
        final StoreZip other = new StoreZip("2.0.0", 3000, "https://store.example/crm/index.html", "crm/index.html", "<html>crm</html>");
        // Port 0 makes the OS pick a free port. The real port is read back to build the download
        // URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the pos package's bytes, whichever zip is asked for.
        server.createContext("/", exchange -> {
            // the crm package is served with the pos package's bytes: its MD5 does not match
            byte[] body = good.bytes;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The file is named after the API with ".json". It lists both packages with their own MD5s
        // under task 42 and release note "new pages".
        Files.write(new File(gateway.getRoot(), "mtop.alibaba.atmp.device.queryJsVersion.json").toPath(),
                ("{\"api\":\"mtop.alibaba.atmp.device.queryJsVersion\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"version\":"
                        + "{\"taskId\":\"42\",\"remark\":\"new pages\",\"resourceList\":["
                        + "{\"name\":\"pos\",\"version\":\"1.0.1\",\"cacheMd5\":\"" + good.md5 + "\",\"cacheUrl\":\"" + base + "/pos.zip\"},"
                        + "{\"name\":\"crm\",\"version\":\"2.0.0\",\"cacheMd5\":\"" + other.md5 + "\",\"cacheUrl\":\"" + base + "/crm.zip\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        AnswerFolder.setFolder(gateway.getRoot());
        Application app = H5App.start();
        LsyPosInitializer.initIot();
        LsyPosInitializer.initCache(app);

        // The check returns the parsed version answer directly, so the task id can be compared
        // without waiting.
        assertEquals("42", new ZipCacheUpdateTool().checkNewVersion().getVersion().taskId);
        final AtomicReference<List<CacheInfo>> changed = new AtomicReference<>();
        // The listener receives the list of caches that changed. The reference stays null until
        // the fetch ends.
        ZipCacheManager.getInstance().fetchNow((manual, caches) -> changed.set(caches));
        // Polls up to 200 times, 50 ms apart, about 10 seconds in all, idling the main looper so
        // that callbacks posted there run.
        for (int i = 0; i < 200 && changed.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        // only the package whose bytes match is installed, pending: the task is neither forced nor silent
        assertEquals(1, changed.get().size());
        CacheInfo installed = changed.get().get(0);
        assertEquals("pos", installed.getName());
        assertEquals("42", installed.getTaskId());
        assertEquals("new pages", installed.getReleaseNote());
        // The gateway task has no forced or silent flag, so the new package is installed but not
        // enabled.
        assertFalse(installed.isEnable());
        // The crm download fails its MD5 check, so no cache record exists for it.
        assertNull(ZipCacheManager.getInstance().getCacheInfoByName("crm"));
        // enabling it (as the upgrade screen does) makes it the one that serves its pages
        assertTrue(ZipCacheManager.getInstance().enableCache("pos").isEnable());
        // The record keeps the MD5 in uppercase, while StoreZip produces lowercase, hence
        // toUpperCase.
        assertEquals(good.md5.toUpperCase(), ZipCacheManager.getInstance().getCacheInfoByName("pos").getMd5());
    }
}
