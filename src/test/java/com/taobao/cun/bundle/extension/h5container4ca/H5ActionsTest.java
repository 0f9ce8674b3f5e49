/*
 * Checks that routing a URL through the bundle platform opens the expected browser screen with the
 * expected page address. Each case routes one URL, runs the queued work, takes the next started
 * intent, and compares its component class and its myBrowserUrl extra. All cases share the app
 * from startApp, and each route's intent is read before the next route is made.
 */
package com.taobao.cun.bundle.extension.h5container4ca;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.taobao.browser.BrowserActivity;
import com.taobao.browser.H5App;
import com.taobao.browser.activity.BrowserUpperActivity;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The H5 container's routes (h5_config.ini) reach the pages H5Actions names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ActionsTest {
    /**
     * Application returned by H5App.start before each test, used as the context for every route.
     */
    private Application app;

    @Before
    public void startApp() {
        app = H5App.start();
    }

    /**
     * Routes the URL, idles so the routing work finishes, and returns the next recorded activity
     * start, so a test that routes several times reads the intents in routing order.
     */
    private Intent route(String url) {
        BundlePlatform.route(app, url, null);
        H5App.idle();
        return H5App.nextStarted(app);
    }

    @Test
    public void eachH5RouteOpensThePageItNames() {
        // Expected page addresses are built from this value, so the assertions hold whatever base
        // it returns.
        String awp = CunAppContext.getAwpUrl("");
        // The h5 route keeps its query: from=home is appended to the mapped page path.
        Intent villagers = route("cunpartner://h5/villagemanager?from=home");
        assertEquals(BrowserActivity.class.getName(), villagers.getComponent().getClassName());
        assertEquals(awp + "/app/cunmin/www/villagerManager/list/list.html?from=home", villagers.getStringExtra("myBrowserUrl"));

        Intent parcel = route("cunpartner://h5/packagedetail?mailNo=M1");
        assertEquals(awp + "/app/cunmin/www/packageManager/orderlist/list.html?mailNo=M1", parcel.getStringExtra("myBrowserUrl"));

        // A plain web URL opens BrowserActivity with the address passed through unchanged.
        Intent web = route("https://shop.example/p.html");
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/p.html", web.getStringExtra("myBrowserUrl"));

        // _upper=true selects BrowserUpperActivity, and the URL is passed on with that parameter
        // still in it.
        Intent upper = route("https://shop.example/p.html?_upper=true");
        assertEquals(BrowserUpperActivity.class.getName(), upper.getComponent().getClassName());
        assertEquals("https://shop.example/p.html?_upper=true", upper.getStringExtra("myBrowserUrl"));

        // h5_route carries the real page in its encoded url parameter, and the browser gets the
        // decoded address, not the route URL.
        Intent redirected = route("cunpartner://h5_route?url=" + android.net.Uri.encode("https://shop.example/r.html"));
        assertEquals("https://shop.example/r.html", redirected.getStringExtra("myBrowserUrl"));
    }
}
