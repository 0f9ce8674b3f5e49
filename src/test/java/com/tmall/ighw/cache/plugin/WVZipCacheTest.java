/*
 * Installs one offline package into ZipCacheManager and drives the WVZipCache page plugin through
 * a WebView to list, query and uninstall it. H5App.start provides the application. The IoT and
 * cache initialisers run before the install, so the cache exists when the package goes in. call
 * returns the plugin's answer prefixed with ok or error, or null if none arrives within five
 * seconds.
 */
package com.tmall.ighw.cache.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.lsy.pos.LsyPosInitializer;
import com.alibaba.cun.assistant.lsy.pos.StoreZip;
import com.taobao.browser.H5App;
import com.tmall.ighw.cache.zip.ZipCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A page manages the installed offline packages through the zip-cache plugin the manifest's plugin service names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVZipCacheTest {
    private static String call(WVUCWebView page, String action, String params) throws Exception {
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        WVPluginManager.call(page.getContext(), page, "WVZipCache", action, params, new WVCallBackContext(page) {
            @Override
            public void success(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        });
        // Idling the main looper first lets callbacks posted there run before poll waits on the
        // queue.
        ShadowLooper.idleMainLooper();
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void pageListsQueriesAndUninstallsPackages() throws Exception {
        Application app = H5App.start();
        LsyPosInitializer.initIot();
        LsyPosInitializer.initCache(app);
        String url = "https://store.example/pos/index.html";
        // StoreZip builds a package at version 1.0.0 whose pos/index.html entry serves the given
        // HTML for the page URL, and exposes its bytes and md5.
        StoreZip pkg = new StoreZip("1.0.0", 1000, url, "pos/index.html", "<html>offline</html>");
        // The package is installed from its bytes with its md5, which the list answer must then
        // contain.
        ZipCacheManager.getInstance().installCache(new ByteArrayInputStream(pkg.bytes), pkg.md5, null, true, true, null, null);
        WVUCWebView page = new WVUCWebView(app);

        String listed = call(page, "listCache", "{}");
        // The listed text is lower-cased before the search, so the answer may write the digest in
        // either case.
        assertTrue(listed, listed.startsWith("ok") && listed.toLowerCase().contains(pkg.md5));
        String found = call(page, "queryRes", "{\"url\":\"" + url + "\"}");
        // Asking for the package's page URL must return an answer containing the word from.
        assertTrue(found, found.contains("from"));

        // Uninstall without a name is refused with an error.
        assertTrue(call(page, "uninstallCache", "{}").startsWith("error"));
        // Uninstalling by the name pos succeeds, and the next listing no longer shows the package.
        assertTrue(call(page, "uninstallCache", "{\"name\":\"pos\"}").startsWith("ok"));
        assertFalse(call(page, "listCache", "{}").toLowerCase().contains(pkg.md5));
        // A second uninstall of the same name fails, because nothing is installed under it any
        // more.
        assertTrue(call(page, "uninstallCache", "{\"name\":\"pos\"}").startsWith("error"));
    }
}
