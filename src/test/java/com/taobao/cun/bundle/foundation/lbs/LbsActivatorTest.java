/*
 * Tests the location service and map bridge plugins. The system properties assistant.lat and
 * assistant.lng supply the device location, and grantAll grants the location, storage and
 * phone-state permissions the service checks. The shared callback records each outcome as
 * "fix:<address>" or "fail:<code>", so whole results are compared as one list string.
 */
package com.taobao.cun.bundle.foundation.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LbsActivatorTest {

    private Application app;
    private final List<String> results = new ArrayList<>();

    /**
     * Shared by all tests; each outcome is appended in arrival order.
     */
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationChanged(@NonNull LocationModel location) {
            results.add("fix:" + location.getAddress());
        }

        @Override
        public void onLocationFail(int errCode, @NonNull String errMsg) {
            results.add("fail:" + errCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = FoundationTestSupport.start(new LbsActivator());
    }

    @After
    public void tearDown() {
        // Clearing the coordinates keeps a later test from getting a location it did not set.
        System.clearProperty("assistant.lat");
        System.clearProperty("assistant.lng");
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void onceLocationReportsTheRunsLocation() {
        grantAll();
        System.setProperty("assistant.lat", "30.25");
        System.setProperty("assistant.lng", "120.16");
        // With permissions granted a task is returned; its answer arrives once the main looper
        // runs.
        assertNotNull(BundlePlatform.getService(LbsService.class).startOnceLocation(false, callback));
        shadowOf(Looper.getMainLooper()).idle();
        // The address is empty, so the recorded entry is "fix:" with nothing after it.
        assertEquals("[fix:]", results.toString());
    }

    @Test
    public void withoutALocationTheSdkErrorComesBackOffsetBy1001() {
        grantAll();
        BundlePlatform.getService(LbsService.class).startOnceLocation(false, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // No coordinates are set, so the location fails; per the test name, 1014 is the underlying
        // error 13 plus the 1001 offset.
        assertEquals("[fail:1014]", results.toString());
    }

    @Test
    public void missingPermissionFailsWith1000AndStartsNoTask() {
        // Without permissions the call returns no task and fails with 1000 at once, before the
        // looper is idled.
        assertNull(BundlePlatform.getService(LbsService.class).startOnceLocation(false, callback));
        assertEquals("[fail:1000]", results.toString());
    }

    @Test
    public void locationBridgePluginAnswersThePageWithTheRunsLocation() {
        grantAll();
        System.setProperty("assistant.lat", "30.25");
        System.setProperty("assistant.lng", "120.16");
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                results.add(result);
            }

            @Override
            public void error(String result) {
                results.add("error:" + result);
            }
        };
        // The page asks the "CUNMapHandler" plugin's getLocation method with empty parameters.
        assertTrue(WVPluginManager.call(app, null, "CUNMapHandler", "getLocation", "{}", page));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // The answer's JSON carries the coordinates as strings.
        assertTrue(results.get(0), results.get(0).contains("\"latitude\":\"30.25\""));
        assertTrue(results.get(0), results.get(0).contains("\"longitude\":\"120.16\""));
    }

    @Test
    public void mapBridgePluginsAreRegistered() {
        assertNotNull(WVPluginManager.createPlugin("CunMapToolHandler", app, null));
        assertNotNull(WVPluginManager.createPlugin("CUNMap", app, null));
    }

    @Test
    public void carNaviFailsWithoutAMapApp() {
        // No map app is installed on the test device, so car navigation cannot start.
        assertTrue(!BundlePlatform.getService(LbsService.class).startCarNavi("West Lake"));
    }
}
