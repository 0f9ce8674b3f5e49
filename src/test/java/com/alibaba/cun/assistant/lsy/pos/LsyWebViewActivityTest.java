/*
 * Checks the store web app route end to end. The test initialises the IoT and cache layers and
 * installs an offline zip package enabled at once. It then routes to the page URL, builds the
 * LsyWebViewActivity that was started, and checks two things on the web view inside its
 * WebViewFragment: it loaded the page URL, and its client serves the request from the package's
 * HTML.
 */
package com.alibaba.cun.assistant.lsy.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.tmall.ighw.cache.zip.ZipCacheManager;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.wc.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

/** The store web app as its route opens it: the page in the web container, served from its installed package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LsyWebViewActivityTest {

    @Test
    public void routeOpensThePageWhichIsServedFromTheInstalledPackage() throws Exception {
        Application app = H5App.start();
        // as the sign-in does once the store is known
        LsyPosInitializer.initIot();
        LsyPosInitializer.initCache(app);
        String page = "https://store.example/pos/index.html";
        // Version 1.0.0 with build time 1000. The package maps the page URL to pos/index.html,
        // which holds the offline HTML.
        StoreZip pkg = new StoreZip("1.0.0", 1000, page, "pos/index.html", "<html>offline</html>");
        // installed as a preset is: enforced and silent, so it is enabled at once
        assertTrue(ZipCacheManager.getInstance().installCache(new ByteArrayInputStream(pkg.bytes), pkg.md5, null, true, true, null, null).isEnable());

        // The page URL is encoded with Uri.encode so that its own ":" and "/" survive as one value
        // of the route's url parameter.
        BundlePlatform.route(app, "cunpartner://lsy/webview?url=" + Uri.encode(page), null);
        H5App.idle();
        // The route starts an activity rather than opening it directly. H5App.nextStarted returns
        // that intent, which is then used to build the activity.
        Intent started = H5App.nextStarted(app);
        assertEquals(LsyWebViewActivity.class.getName(), started.getComponent().getClassName());
        LsyWebViewActivity activity = Robolectric.buildActivity(LsyWebViewActivity.class, started).setup().get();
        H5App.idle();

        // The web container fragment sits in the R.id.fl container of the activity's layout.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl);
        // Under the WVUCWebView wrapper is a plain Android WebView. Robolectric's shadow of that
        // inner view records the loaded URL and the web view client.
        WebView core = ((WVUCWebView) fragment.getWebView().getCoreWebView()).getCoreView();
        assertEquals(page, shadowOf(core).getLastLoadedUrl());
        // The page is requested through the client's own interception. The MIME type and body must
        // come from the installed zip, not the network.
        WebResourceResponse response = shadowOf(core).getWebViewClient().shouldInterceptRequest(core, page);
        assertEquals("text/html", response.getMimeType());
        assertEquals("<html>offline</html>", IOUtils.readToString(response.getData()));
    }
}
