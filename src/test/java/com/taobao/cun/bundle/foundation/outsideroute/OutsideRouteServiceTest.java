/*
 * Initialises BundlePlatform directly and starts OutsideRouteActivator with ignored routes passed
 * in params. It adds one more route through the registered OutsideRouteService, then checks the
 * ConfigManager singleton ignores all three and nothing else.
 */
package com.taobao.cun.bundle.foundation.outsideroute;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** The outside-route service its activator registers skips the ignored routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideRouteServiceTest {

    @Test
    public void ignoredRoutesFromParamsAndServiceAreSkipped() {
        BundlePlatform.init(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor(), null, new BundleOption(), null);
        Map<String, Object> params = new HashMap<>();
        // Routes are separated by semicolons; the empty item between ";;" is expected not to
        // disturb the two real routes on either side.
        params.put("ignore_route_set", "home/base;;tab/home");
        new OutsideRouteActivator().start(params);

        // Adding through the service joins the routes the params supplied instead of replacing
        // them, as the three checks below expect.
        BundlePlatform.getService(OutsideRouteService.class).addIgnoreRoutes(Collections.singletonList("home/relogin"));

        ConfigManager config = ConfigManager.getInstance();
        assertTrue(config.ignoreUri(Uri.parse("cunpartner://home/base")));
        assertTrue(config.ignoreUri(Uri.parse("cunpartner://tab/home")));
        assertTrue(config.ignoreUri(Uri.parse("cunpartner://home/relogin")));
        // A route that was never added is not ignored.
        assertFalse(config.ignoreUri(Uri.parse("cunpartner://maintabs")));
    }
}
