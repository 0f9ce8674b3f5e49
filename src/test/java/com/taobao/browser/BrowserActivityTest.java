package com.taobao.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web-view route of the H5 container opens the browser screen, which loads the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    @Test
    public void webviewRouteOpensTheBrowserScreenOnThePage() {
        Application app = H5App.start();
        String page = CunAppContext.getAwpUrl("/app/demo/index.html");
        BundlePlatform.route(app, CunAppContext.getAppScheme() + "://webview?url=" + android.net.Uri.encode(page), null);
        H5App.idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("myBrowserUrl"));

        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        assertEquals(page, shadowOf(activity.browserWebView.getCoreView()).getLastLoadedUrl());
    }
}
