/*
 * Builds a MainTabActivity from two posted tab plugins, routes to the map tab, then feeds the map
 * page's data to it as JSON events through the WVStandardEventCenter bridge plugin. fire wraps
 * each payload in the EVENT envelope and fails the test if the bridge does not take the call.
 * After each event the test polls the AMap until markers or the camera change. The second half
 * routes between home and map and counts hidden tab-bar buttons with hidden. Each route is checked
 * against the count taken while the map shows.
 */
package com.alibaba.cun.assistant.module.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map tab, switched to by gismap/base, draws the Weex page's markers, clusters and
 * heat map on the map; home/list, gismap/store and home/displayStore go back to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTabFragmentTest {
    /**
     * Only the opening half of the envelope: param is left open, so every fire argument supplies
     * param's body plus the envelope's closing brace, which is why each ends in }}.
     */
    private static final String EVENT = "{\"event\":\"CUNGISWeexInstanceDataChangeNotification\",\"param\":";

    @Test
    public void gismapBaseShowsTheMapTabWhichDrawsMarkersClustersAndTheHeatMap() throws Exception {
        Application app = H5App.start();
        // Location permission is granted before any tab is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Map is posted at index 0 and home at index 1. The idle below lets both registrations run
        // before the first route.
        BundlePlatform.postMessage(new TabPlugin("地图", null, MapTabFragment.class.getName(), "map", 0));
        BundlePlatform.postMessage(new TabPlugin("首页", null, HomeTabFragment.class.getName(), "home", 1));
        H5App.idle();
        // The route starts the tab activity through the platform. Its intent is taken from the
        // shadow and built with setup, so the activity gets the tabIndex extra.
        BundlePlatform.route(app, "cunpartner://maintabs?tabIndex=0", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, started).setup().get();
        BundlePlatform.route(tabs, "cunpartner://gismap/base", null);
        HomeTabService service = BundlePlatform.getService(HomeTabService.class);
        GatewayTesting.await(() -> service.isSelectedTab(MapTabFragment.class.getName()));
        assertTrue(service.isSelectedTab(MapTabFragment.class.getName()));
        GatewayTesting.await(() -> tabs.findViewById(R.id.map_tab_map_view) != null);
        AMap map = ((TextureMapView) tabs.findViewById(R.id.map_tab_map_view)).getMap();

        // Three labels, the third at lat 0, lng 0. Only two markers are expected, so the point at
        // 0,0 is not drawn.
        fire("{\"mapType\":\"annotations\",\"annotations\":[{\"lat\":\"30.1\",\"lng\":\"120.2\",\"annoType\":\"label\","
                + "\"annoName\":\"张村\"},{\"lat\":\"30.3\",\"lng\":\"120.4\",\"annoType\":\"label\",\"annoName\":\"李村\"},"
                + "{\"lat\":\"0\",\"lng\":\"0\",\"annoType\":\"label\",\"annoName\":\"无位置\"}]}}");
        GatewayTesting.await(() -> map.getMapScreenMarkers().size() == 2);
        assertEquals(2, map.getMapScreenMarkers().size());

        // Clearing first means that any marker present afterwards comes from the cluster event,
        // not from the earlier labels.
        fire("{\"mapType\":\"clearMap\"}}");
        fire("{\"mapType\":\"clustAnnotation\",\"clustAnnotations\":[{\"lat\":\"31.0\",\"lng\":\"121.0\",\"annoType\":\"label\"},"
                + "{\"lat\":\"31.0001\",\"lng\":\"121.0001\",\"annoType\":\"label\"}]}}");
        GatewayTesting.await(() -> !map.getMapScreenMarkers().isEmpty());
        assertTrue(!map.getMapScreenMarkers().isEmpty());

        // One heat point at 25.0, 110.0. The camera moving there, within 0.01 degrees, is the sign
        // that the heat map was applied.
        fire("{\"mapType\":\"heatMap\",\"heatMaps\":[{\"lat\":\"25.0\",\"lng\":\"110.0\",\"intensity\":\"3\"}]}}");
        GatewayTesting.await(() -> Math.abs(map.getCameraPosition().target.latitude - 25.0) < 0.01);
        assertTrue(CunMapDataManager.getInstance().currentIsHeatMapMode());
        LatLng target = map.getCameraPosition().target;
        assertEquals(110.0, target.longitude, 0.01);

        // the page's height event sizes the map; a height of 0 hides it
        WVPluginManager.call(RuntimeEnvironment.getApplication(), null, "WVStandardEventCenter", "postNotificationToNative",
                "{\"event\":\"CUNGISWeexInstanceHeightChangeNotifaication\",\"param\":{\"sectionHeight\":\"0\"}}", new WVCallBackContext(null));
        assertEquals(View.GONE, tabs.findViewById(R.id.map_tab_map_view).getVisibility());

        // the home and map tabs stand in for each other: each route hides or shows the other's tab button
        ViewGroup bar = tabs.findViewById(R.id.main_radio);
        // Baseline count of hidden buttons while the map is shown; each later count is compared to
        // it.
        int mapShown = hidden(bar);
        // displayStore hides one more button but leaves the map tab selected.
        BundlePlatform.route(tabs, "cunpartner://home/displayStore", null);
        H5App.idle();
        assertEquals(mapShown - 1, hidden(bar));
        assertTrue(service.isSelectedTab(MapTabFragment.class.getName()));
        // home/list selects the home tab and keeps the count at one above the baseline.
        BundlePlatform.route(tabs, "cunpartner://home/list", null);
        GatewayTesting.await(() -> service.isSelectedTab(HomeTabFragment.class.getName()));
        assertEquals(mapShown - 1, hidden(bar));
        BundlePlatform.route(tabs, "cunpartner://gismap/base", null);
        GatewayTesting.await(() -> service.isSelectedTab(MapTabFragment.class.getName()));
        // gismap/store goes back to the home tab and brings the hidden count back to the baseline.
        BundlePlatform.route(tabs, "cunpartner://gismap/store", null);
        GatewayTesting.await(() -> service.isSelectedTab(HomeTabFragment.class.getName()));
        assertEquals(mapShown, hidden(bar));
    }

    /**
     * Counts only direct children that are GONE; INVISIBLE children are not counted.
     */
    private static int hidden(ViewGroup bar) {
        int gone = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            gone += bar.getChildAt(i).getVisibility() == View.GONE ? 1 : 0;
        }
        return gone;
    }

    /** As the map page posts its data: through the bridge's event center. */
    private static void fire(String param) {
        // The boolean result of call is asserted, so an event the bridge does not take fails the
        // test at once.
        assertTrue(WVPluginManager.call(RuntimeEnvironment.getApplication(), null, "WVStandardEventCenter",
                "postNotificationToNative", EVENT + param, new WVCallBackContext(null)));
    }
}
