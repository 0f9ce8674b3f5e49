/*
 * Opens BrowserActivity and CrmBrowserActivity under Robolectric after H5App.start, and checks
 * page loading, the title, back handling, URL overrides and opening a page outside the app.
 * openByRoute goes through BundlePlatform.route with the app's scheme, checks that the started
 * intent names BrowserActivity and carries the decoded page in "myBrowserUrl", then starts that
 * intent. Other tests build the intent directly to check what the screen does with its extras.
 */
package com.taobao.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The browser screen as the web-view route opens it: the page, its title, and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {
    private Application app;
    /**
     * Wherever the page goes into a route's query, Uri.encode is applied so that its own ':' and
     * '/' do not break the outer URL.
     */
    private final String page = "https://h5.online.example/app/demo/index.html";

    @Before
    public void startApp() {
        app = H5App.start();
    }

    private BrowserActivity openByRoute(String extra) throws Exception {
        // extra is appended as is, so callers start it with '&' and encode its value, as the title
        // test does.
        BundlePlatform.route(app, CunAppContext.getAppScheme() + "://webview?url=" + Uri.encode(page) + extra, null);
        // Routing may post work to the main looper or run it on the platform's thread pool, so
        // idle runs before the started intent is read.
        H5App.idle();
        Intent started = H5App.nextStarted(app);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("myBrowserUrl"));
        return H5App.open(started);
    }

    @Test
    public void webviewRouteOpensTheBrowserScreenOnThePage() throws Exception {
        BrowserActivity activity = openByRoute("");
        // The shadow's last loaded URL shows the web view loaded exactly the routed page.
        assertEquals(page, shadowOf(activity.browserWebView.getCoreView()).getLastLoadedUrl());
    }

    @Test
    public void theOpenersTitleOutranksThePagesAndBackWithoutHistoryClosesTheScreen() throws Exception {
        BrowserActivity activity = openByRoute("&myBrowserTitle=" + Uri.encode("订单"));
        // The title from the myBrowserTitle extra is shown at once, and it must still be shown
        // after the page reports its own title through onReceivedTitle.
        assertEquals("订单", String.valueOf(activity.getSupportActionBar().getTitle()));
        activity.browserWebView.getCoreView().getWebChromeClient().onReceivedTitle(activity.browserWebView.getCoreView(), "page");
        H5App.idle();
        assertEquals("订单", String.valueOf(activity.getSupportActionBar().getTitle()));

        assertFalse(activity.isFinishing());
        // The web view has no history, so back is expected to finish the screen rather than go
        // back a page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        H5App.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withForceAllH5TheOpenersOverrideStillTakesItsUrl() throws Exception {
        String back = "https://h5.online.example/tback.htm";
        // forceAllH5=true is part of the page URL and is encoded with it, while _overrideUrl is a
        // separate route parameter holding a JSON array of url and needExit.
        BundlePlatform.route(app, CunAppContext.getAppScheme() + "://webview?url=" + Uri.encode(page + "?forceAllH5=true")
                + "&_overrideUrl=" + Uri.encode("[{\"url\":\"" + back + "\",\"needExit\":true}]"), null);
        H5App.idle();
        BrowserActivity activity = H5App.open(H5App.nextStarted(app));
        // The navigated URL adds "?r=1" to the override URL and is still taken, and needExit true
        // finishes the screen.
        assertTrue(activity.browserWebView.getWebViewClient().shouldOverrideUrlLoading(activity.browserWebView, back + "?r=1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenOpenedWithoutUrlClosesAtOnce() throws Exception {
        // The intent has no myBrowserUrl extra at all.
        Intent intent = new Intent(app, BrowserActivity.class);
        BrowserActivity activity = H5App.open(intent);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageAskedToOpenOutsideGoesToTheSystemBrowserAndTheScreenCloses() throws Exception {
        String outside = page + "?cunOutSide=true";
        // cunOutSide=true in the page's query asks for the page to open outside the app.
        BrowserActivity activity = H5App.open(new Intent(app, BrowserActivity.class).putExtra("myBrowserUrl", outside));
        assertTrue(activity.isFinishing());
        Intent opened = H5App.nextStarted(app);
        // The system gets an ACTION_VIEW intent whose data is the full URL, query included.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(outside, opened.getDataString());
    }

    @Test
    public void theCrmScreenLoadsThePageInItsContentPanelWithTheAskedLayerAndBackClosesIt() throws Exception {
        // The layerType=software query is expected to give the web view LAYER_TYPE_SOFTWARE.
        String crmPage = page + "?layerType=software";
        Intent intent = new Intent(app, CrmBrowserActivity.class).putExtra("myBrowserUrl", crmPage);
        CrmBrowserActivity activity = H5App.open(intent);
        assertEquals(crmPage, shadowOf(activity.getWebView().getCoreView()).getLastLoadedUrl());
        assertEquals(activity.getContentPanel(), activity.getWebView().getParent());
        assertEquals(android.view.View.LAYER_TYPE_SOFTWARE, activity.getWebView().getLayerType());

        // Unlike the main screen's back test, no idle runs here, so the finish must happen within
        // onKeyDown itself.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
