package com.taobao.cun.pha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.pha.webview.PHAWVUCWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** cunpha/main opens the PHA container on the app's handlers; the PHA bridge is registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunPhaTest {

    /**
     * Kept as a field so tearDown can stop it even when an assertion fails partway through the
     * test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Stays null when the test fails before the server is created.
        if (server != null) {
            // A delay of 0 closes the listener at once, which frees its port.
            server.stop(0);
        }
    }

    private Activity open(Activity from, String manifest) {
        // The manifest URL is percent-encoded as the pha_manifest value, so its own ':' and '/'
        // cannot split the outer route.
        BundlePlatform.router(from, "cunpartner://cunpha/main?pha_manifest=" + Uri.encode(manifest));
        // The router starts the activity through the main looper, so the looper must be idled
        // before the started intent can be read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CunPhaFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the container through create, start and resume, so its fragment host
        // exists before the caller searches it.
        return Robolectric.buildActivity(CunPhaFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void theManifestsFirstPageIsShownAndAMissingManifestDowngrades() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 keeps the default. Only
        // /home/manifest.json gets a handler, so any other path on this server is answered with
        // 404.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/home/manifest.json", exchange -> {
            byte[] body = "{\"pages\":[{\"url\":\"https://pages.example/home.html\"}]}".getBytes("UTF-8");
            // The length passed is the exact byte count of the UTF-8 body, which sets
            // Content-Length to match.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Reads back the port that was actually bound, because it was chosen at bind time.
        String base = "http://localhost:" + server.getAddress().getPort();
        org.ini4j.Config.getGlobal().setMultiSection(true);
        CunPhaActivator activator = new CunPhaActivator();
        FoundationTestSupport.start(new ConfigCenterActivator(), activator);
        activator.lazyInit();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Activity pha = open(from, base + "/home/manifest.json");
        // A one-element array lets the lambda store the view it finds, since a lambda may only
        // capture effectively final locals.
        final PHAWVUCWebView[] page = new PHAWVUCWebView[1];
        // The page loads asynchronously after the manifest is fetched, so this polls until the
        // search under the fragment host finds the web view.
        GatewayTesting.await(() -> (page[0] = (PHAWVUCWebView) find(pha.findViewById(R.id.pha_fragment_host))) != null);
        assertEquals("https://pages.example/home.html", page[0].getUrl());

        // The server has no context for /none, so this manifest cannot be fetched and the
        // container is expected to close itself.
        Activity missing = open(from, base + "/none/manifest.json");
        GatewayTesting.await(missing::isFinishing);
        assertTrue(missing.isFinishing());

        // A page's bridge call goes through the page's client (CunWebViewClient) to the PHA bridge.
        android.webkit.WebView inner = (android.webkit.WebView) page[0].getChildAt(0);
        // Returning true means the client consumed the hybrid URL instead of letting the web view
        // load it.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "hybrid://PHABridge:1/unknownApi?{}"));
        // The bridge reply reaches the page through the main looper, so the looper is idled before
        // the evaluated script is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(inner).getLastEvaluatedJavascript().contains("no such api: unknownApi"));
    }

    /**
     * Depth-first search over the child views in order; it returns the first PHAWVUCWebView it
     * meets, or null when the subtree has none.
     */
    private static android.view.View find(android.view.View view) {
        if (view instanceof PHAWVUCWebView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
