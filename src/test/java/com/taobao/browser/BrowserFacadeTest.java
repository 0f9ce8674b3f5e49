/*
 * Opens one BrowserActivity per test on a fixed page, and sends URLs through its web view client
 * with navigate(). Checks routing of the app's own scheme, added URL filters, the trust check and
 * its switch, and BrowserService's plugin registration, alias and package-cache clearing.
 */
package com.taobao.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.browser.callback.ClearPackageCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** URLs a page navigates to: filters, the app's own scheme, and the trust check; and BrowserService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserFacadeTest {
    private Application app;
    private BrowserActivity activity;

    @Before
    public void openPage() throws Exception {
        app = H5App.start();
        activity = H5App.open(new Intent(app, BrowserActivity.class).putExtra("myBrowserUrl", "https://h5.online.example/a.html"));
    }

    /**
     * Returns shouldOverrideUrlLoading's answer: true means the client handles the URL itself and
     * the web view does not load it.
     */
    private boolean navigate(String url) {
        return activity.browserWebView.getWebViewClient().shouldOverrideUrlLoading(activity.browserWebView, url);
    }

    @Test
    public void aUrlOfTheAppsSchemeIsRoutedAndAnAddedFilterTakesItsUrls() {
        String page = "https://h5.online.example/b.html";
        // "cunpartner" is the scheme H5App configures, so this URL is routed and starts the
        // browser screen with the decoded page.
        assertTrue(navigate("cunpartner://webview?url=" + Uri.encode(page)));
        H5App.idle();
        assertEquals(page, H5App.nextStarted(app).getStringExtra("myBrowserUrl"));

        final String[] taken = new String[1];
        // prefilter never takes a URL; filter records the last URL it saw and takes only those
        // that contain take=1.
        BrowserFacade.UrlFilter filter = new BrowserFacade.UrlFilter() {
            public boolean prefilter(String url, android.app.Activity a, BrowserHybridWebView w) {
                return false;
            }

            public boolean filter(String url, android.app.Activity a, BrowserHybridWebView w) {
                taken[0] = url;
                return url.contains("take=1");
            }
        };
        BrowserFacade.addUrlFilter(filter);
        assertTrue(navigate("https://h5.online.example/c.html?take=1"));
        // The filter does not take this URL and it is a trusted https page, so it is left to the
        // web view, yet the filter still saw it.
        assertFalse(navigate("https://h5.online.example/c.html"));
        assertEquals("https://h5.online.example/c.html", taken[0]);
        // The filter is added through a static method, so it is removed here to keep it out of
        // later tests.
        BrowserFacade.removeUrlFilter(filter);
    }

    @Test
    public void anUntrustedUrlAsksBeforeLeavingUnlessCheckingIsOff() {
        // A subdomain of the configured host counts as trusted, while another host does not.
        assertTrue(BrowserFacade.isTrustedUrl("https://x.h5.online.example/a"));
        assertFalse(BrowserFacade.isTrustedUrl("https://other.example/a"));
        // The untrusted URL is taken by the client and a dialog is shown instead of loading it.
        assertTrue(navigate("https://other.example/a"));
        assertNotNull(ShadowDialog.getLatestDialog());

        // The switch is set through a static method, so it is turned back off at the end.
        BrowserFacade.setDisableUrlChecking(true);
        assertTrue(BrowserFacade.isTrustedUrl("https://other.example/a"));
        BrowserFacade.setDisableUrlChecking(false);
    }

    @Test
    public void browserServiceRegistersPagePluginsAndClearsThePackageCache() {
        BrowserService service = BundlePlatform.getService(BrowserService.class);
        // String is not a plugin class, so the later NotAPlugin call is expected to answer
        // HY_NO_HANDLER.
        service.registerJsPlugin("NotAPlugin", String.class);
        // Ctx.get is mapped onto CUNContextRouteInfo.getContextParameter; the call's id 8 after
        // the colon comes back in onSuccess(8,.
        service.registerAlias("Ctx", "get", "CUNContextRouteInfo", "getContextParameter");
        HybridCall.call(activity, "hybrid://Ctx:8/get?{}");
        assertTrue(shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript().contains("onSuccess(8,"));
        HybridCall.call(activity, "hybrid://NotAPlugin:9/x?{}");
        assertTrue(shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript().contains("HY_NO_HANDLER"));

        // A package directory is created under the files dir so that clearing has something to
        // delete.
        File apps = new File(com.taobao.cun.CunAppContext.getApplication().getFilesDir(), "windvane/apps/demo");
        assertTrue(apps.mkdirs());
        final boolean[] done = new boolean[1];
        service.clearPackageCache(new ClearPackageCallback() {
            public void onClearPackageCacheComplete() {
                done[0] = true;
            }
        });
        // Clearing reports back later, so up to ten idles of about 400 ms each wait for the
        // callback before the checks.
        for (int i = 0; i < 10 && !done[0]; i++) {
            H5App.idle();
        }
        assertTrue(done[0]);
        assertFalse(apps.exists());
    }
}
