/*
 * Robolectric tests of the about screen and the share screen it opens. The first test builds
 * AboutActivity and checks its version label against CunAppContext's version name. It then clicks
 * the code image and reads the next started activity. The second test serves a small byte array
 * from a local HTTP server and points the share-URL system property at it. It clicks the share
 * layout and checks that the chooser's stream file has as many bytes as were served.
 * GatewayTesting.start runs against the Robolectric application before each test.
 */
package com.alibaba.cun.assistant.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.activity.AboutActivity;
import com.alibaba.cun.assistant.module.profile.activity.AppShareActivity;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.CunAppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The about screen shows the app's version and opens the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        GatewayTesting.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheShareScreen() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_version);
        // The label only has to start with the prefix and version, so any text after them still
        // passes. The label text is the assertion message, so a failure shows what was displayed.
        assertTrue(version.getText().toString(),
                version.getText().toString().startsWith("版本 " + CunAppContext.getVersionName()));

        activity.findViewById(R.id.profile_about_app_download_qr_code).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // see the start after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppShareActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareDownloadsTheCodeImageAndOffersItToShare() throws Exception {
        com.taobao.cun.bundle.foundation.cunweex.WeexApp.start();
        // Port 0 lets the system pick a free port. The port actually bound is read back from
        // getAddress below and put into the URL.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
        final byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        server.createContext("/qr.png", exchange -> {
            // The declared length equals the body length, so the file the share screen saves can
            // be checked by its size alone.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // The test relies on the share screen reading its download URL from this property. It is
        // cleared in finally so later tests don't point at a stopped server.
        System.setProperty("assistant.config.config_app_share_url", "http://localhost:" + server.getAddress().getPort() + "/qr.png");
        try {
            AppShareActivity share = Robolectric.buildActivity(AppShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppShareActivity.class)).setup().get();
            share.findViewById(R.id.profile_app_share_layout).performClick();
            // The download runs after the click rather than during it, so the test waits until an
            // activity start is queued. Peek leaves that start in place for the get below.
            GatewayTesting.await(() -> shadowOf(share).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent in EXTRA_INTENT. That intent's EXTRA_STREAM
            // is a Uri whose path is read as a file on disk.
            android.net.Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(png.length, new java.io.File(image.getPath()).length());
        } finally {
            System.clearProperty("assistant.config.config_app_share_url");
            server.stop(0);
        }
    }
}
