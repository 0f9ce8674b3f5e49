/*
 * Checks the customer tab's screens with a signed-in station keeper. Before each test, SignedInApp
 * starts the app, the customer query answer is stored, and the started-intent record is cleared.
 * The tests drive the detail route, the long-click popup actions, the POS add-customer dialog with
 * its validation and network error, and the heat map. The heat map is checked both with the
 * location permission granted up front and with the grant arriving after the data.
 */
package com.alibaba.cun.assistant.module.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.cun.assistant.module.customer.activity.CustomerFilterActivity;
import com.alibaba.cun.assistant.module.customer.activity.CustomerHeatMapActivity;
import com.alibaba.cun.assistant.module.customer.control.HeatMapController;
import com.alibaba.cun.assistant.module.customer.view.HeatMapView;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The customer tab with a signed-in station keeper (the select bridge: CustomerSelectAfterStartTest): the detail route, long-click actions, adding a POS customer, the heat map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerJobsTest {

    /**
     * Customer list query, answered in setUp for every test.
     */
    private static final String QUERY_API = "mtop.cuntaoar.CustomerService.queryCustomers";
    /**
     * Add-customer API. Its answer is stored only partway through the add test, so the first valid
     * submit fails.
     */
    private static final String ADD_API = "mtop.cuntao.wireless.posstore.customer.add";

    private File answers;

    /**
     * The two customers differ on purpose: m1 has contactPhone, while m2 has only mobile, which
     * the SMS action must fall back to.
     */
    @Before
    public void setUp() throws Exception {
        answers = SignedInApp.start();
        GatewayTesting.answer(answers, QUERY_API, "{\"api\":\"" + QUERY_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"totalResultSize\":\"2\",\"result\":[{\"mirrorId\":\"m1\",\"name\":\"张三\",\"contactPhone\":\"13800000001\"},"
                + "{\"mirrorId\":\"m2\",\"name\":\"李四\",\"mobile\":\"13900000002\"}]}}");
        // Intents already started by the sign-in are cleared, so that nextStarted returns only
        // what each test starts.
        SignedInApp.clearStarted();
    }

    @After
    public void tearDown() {
        SignedInApp.stop();
    }

    @Test
    public void detailRouteOpensTheStationsCustomerPage() throws Exception {
        BundlePlatform.route(RuntimeEnvironment.getApplication(), "cunpartner://customer/detail?mirrorId=m1", null);
        String page = SignedInApp.nextStarted().toUri(0);
        // stationId=5 is the station of the keeper signed in by SignedInApp, and mirrorId comes
        // from the route.
        assertTrue(page, page.contains("stationId=5") && page.contains("mirrorId=m1"));
    }

    @Test
    public void longClickShowsTheCustomersActions() throws Exception {
        ActivityController<CustomerFilterActivity> controller = Robolectric.buildActivity(CustomerFilterActivity.class).setup();
        final View root = controller.get().getWindow().getDecorView();
        // The list fills asynchronously from the query answer, so the test waits for the first
        // name to appear.
        WeexApp.await(() -> SignedInApp.findText(root, "张三") != null);
        View row = rowOf(SignedInApp.findText(root, "张三"));
        assertTrue(row.performLongClick());
        assertTrue(row.isSelected());
        // While the action popup is open, the window is dimmed to 0.8 alpha. Picking an action
        // must restore it to 1.0.
        assertEquals(0.8f, controller.get().getWindow().getAttributes().alpha, 0.001f);
        action(R.id.customer_phone_action);
        Intent call = SignedInApp.nextStarted();
        assertEquals("tel:13800000001", call.getDataString());
        assertEquals(1.0f, controller.get().getWindow().getAttributes().alpha, 0.001f);

        // a customer with no contact phone is texted at the mobile
        assertTrue(rowOf(SignedInApp.findText(root, "李四")).performLongClick());
        action(R.id.customer_send_msg_action);
        Intent sms = SignedInApp.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
    }

    @Test
    public void aRecreatedFilterScreenKeepsOneList() throws Exception {
        ActivityController<CustomerFilterActivity> controller = Robolectric.buildActivity(CustomerFilterActivity.class).setup();
        // recreate() destroys and rebuilds the activity. The fragment manager must end with a
        // single fragment, not a restored one plus a new one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Clicks an item in the most recently shown popup window, which is the action menu opened by
     * the long click.
     */
    private static void action(int id) {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id).performClick();
    }

    @Test
    public void addingAPosCustomerReturnsTheNewCustomer() throws Exception {
        // The extra is the string "true", not a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerFilterActivity.class).putExtra("posCustomerType", "true");
        ActivityController<CustomerFilterActivity> controller = Robolectric.buildActivity(CustomerFilterActivity.class, intent).setup();
        controller.get().findViewById(R.id.customer_add).performClick();
        WeexApp.await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.customer_pos_add_customer_name_edit)).setText("王五");
        ((EditText) dialog.findViewById(R.id.customer_pos_add_customer_phone_edit)).setText("1380000");
        confirm(dialog);
        assertEquals("输入手机号位数有误", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.customer_pos_add_customer_phone_edit)).setText("13800000000");
        confirm(dialog);
        WeexApp.await(() -> "网络不给力，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络不给力，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        GatewayTesting.answer(answers, ADD_API, "{\"api\":\"" + ADD_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"success\":\"true\",\"data\":\"u9\"}}");
        confirm(dialog);
        // With the answer stored, the screen finishes. The new user id u9 and the typed name are
        // put on its own intent.
        WeexApp.await(() -> controller.get().isFinishing());
        assertEquals("u9", controller.get().getIntent().getStringExtra("userId"));
        assertEquals("王五", controller.get().getIntent().getStringExtra("userName"));
    }

    @Test
    public void heatMapScreenCentresOnTheGatewaysCustomers() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Two points, (30,120) and (32,122). The camera is expected to centre on their midpoint,
        // (31,121), at zoom 15.
        GatewayTesting.answer(answers, "mtop.cun.wireless.cuntaopartner.data.get", "{\"api\":\"mtop.cun.wireless.cuntaopartner.data.get\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"monthByrLocation\":[{\"lat\":30,\"lng\":120},{\"lat\":32,\"lng\":122}]}}");
        CustomerHeatMapActivity screen = Robolectric.buildActivity(CustomerHeatMapActivity.class).setup().get();
        HeatMapView map = screen.findViewById(R.id.customer_heat_map_view);
        // "{}" is passed as the query parameters. The controller works on the view taken from the
        // started screen.
        new HeatMapController(map).getHeatMapDatas("{}");
        final com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) map.findViewById(R.id.customer_heat_map)).getMap();
        // Waits for an exact latitude of 31. This holds because the midpoint of 30 and 32 is exact
        // in double arithmetic.
        WeexApp.await(() -> aMap.getCameraPosition().target.latitude == 31);
        assertEquals(121, aMap.getCameraPosition().target.longitude, 0.001);
        assertEquals(15, aMap.getCameraPosition().zoom, 0.001);
    }

    @Test
    public void heatDataThatArrivesBeforeTheLocationGrantIsDrawnOnceGranted() throws Exception {
        GatewayTesting.answer(answers, "mtop.cun.wireless.cuntaopartner.data.get", "{\"api\":\"mtop.cun.wireless.cuntaopartner.data.get\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"monthByrLocation\":[{\"lat\":30,\"lng\":120},{\"lat\":32,\"lng\":122}]}}");
        CustomerHeatMapActivity screen = Robolectric.buildActivity(CustomerHeatMapActivity.class).setup().get();
        // Without the permission, the screen starts a permission request first. Its intent is kept
        // so the request activity can be rebuilt from it below.
        Intent ask = SignedInApp.nextStarted();
        HeatMapView map = screen.findViewById(R.id.customer_heat_map_view);
        new HeatMapController(map).getHeatMapDatas("{}");
        // About half a second of main-looper idling lets the heat data arrive while the permission
        // is still missing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1, with result 0, which is PackageManager.PERMISSION_GRANTED. The data
        // already loaded must be drawn right away, since the camera is checked with no wait.
        Robolectric.buildActivity(com.taobao.runtimepermission.PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        final com.amap.api.maps.AMap aMap = ((com.amap.api.maps.MapView) map.findViewById(R.id.customer_heat_map)).getMap();
        assertEquals(31, aMap.getCameraPosition().target.latitude, 0.001);
        assertEquals(121, aMap.getCameraPosition().target.longitude, 0.001);
    }

    /**
     * Clicks the right-hand button of the shared simple dialog, the one that submits the form.
     */
    private static void confirm(View dialog) {
        dialog.findViewById(com.alibaba.cun.assistant.work.base.R.id.cun_simple_dialog_tv_button_right).performClick();
    }

    /**
     * Climbs parents until it reaches the direct child of the RecyclerView, which is the row that
     * takes the long click. The view must be inside a RecyclerView, or the cast fails once the
     * climb passes the view tree's root.
     */
    private static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
