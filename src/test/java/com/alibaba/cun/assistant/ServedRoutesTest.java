/*
 * Boots one signed-in app and routes it to several screens in turn, checking something each screen
 * shows. The start-screen config goes into a system property before the application is first
 * fetched. The class loads its application lazily, so RuntimeEnvironment.getApplication is what
 * starts it and reads that setting. After sign-in, the PIN and the main tabs, the test checks the
 * boot screen, then fires each route from the tabs. It writes a gateway answer into the current
 * answers folder before each route that needs one. tearDown clears both properties.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.activity.MyQrcodeActivity;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.browser.BrowserActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.order.custom.CTOrderDetailActivity;
import com.taobao.cun.bundle.order.custom.CTOrderListActivity;
import com.taobao.cun.security.guard.SecurityGesturePwdActivity;
import com.taobao.cun.ui.TextTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import mtopsdk.network.AnswerFolder;

/** Routes the app's callers use, served: the H5 route, my QR code, the lock screen setting, the service orders and the boot screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServedRoutesTest {
    /**
     * The API the city route calls; its result URL becomes the browser's page.
     */
    private static final String CITY = "mtop.cuntaomobileserver.OpenapiClientService.getCityFacilitatorUrl";
    private Application app;

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
        // Cleared as well, so later test classes do not boot with this boot-screen rule.
        System.clearProperty("assistant.config.startScreenConfig");
    }

    /** One boot (each test class gets its own JVM): the run's settings before the manifest's application starts. */
    @Test
    public void eachRouteReachesItsScreenInTheSignedInApp() throws Exception {
        // Must be set before getApplication below. The single imagemask condition holds a nested
        // JSON string naming the image and the page its tap opens. The rule fires on the
        // home-appear event.
        System.setProperty("assistant.config.startScreenConfig", "{\"config\":{\"rule\":{\"uri\":\"userEvent_MainHomeAppear\"},"
                + "\"conditions\":[{\"id\":\"b\",\"type\":\"imagemask\",\"data\":\"{\\\"images\\\":[{\\\"image\\\":\\\"file:///boot.png\\\","
                + "\\\"page\\\":\\\"cunpartner://user/myqrcode\\\"}]}\"}]}}");
        // With lazy loading this call builds the application, so the properties set above are in
        // place at its start.
        app = RuntimeEnvironment.getApplication();
        StartPathTest.userAndPermissions(app);
        // Adds a station with id 5 to the profile; its name is what the QR code screen is expected
        // to show.
        StartPathTest.profile("tmallBestProfile", "\"tmStation\":{\"id\":5,\"name\":\"一村站\"},");
        StartPathTest.bootToThePin(app);
        Activity tabs = StartPathTest.next(app, MainTabActivity.class);

        // the boot screen: the configured rule runs its operation when home appears
        Activity boot = StartPathTest.next(app, CunBootScreenActivity.class);
        // The image path reaches the boot screen as an intent extra, taken from the configured
        // condition.
        assertEquals("file:///boot.png", boot.getIntent().getStringExtra("image"));
        assertEquals("跳过 4s", ((TextView) boot.findViewById(R.id.skip_button)).getText().toString());

        // h5_route: the city service's signed page, with the flags its route carries
        GatewayTesting.answer(AnswerFolder.getFolder(), CITY, "{\"api\":\"" + CITY + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":\"https://pay.example.com/city?sign=abc\"}}");
        // The answer is written before routing because the route asks the CITY API for the signed
        // URL.
        BundlePlatform.route(tabs, "cunpartner://service-alipay/city_facilitator", null);
        Intent page = StartPathTest.next(app, BrowserActivity.class).getIntent();
        assertEquals("https://pay.example.com/city?sign=abc", page.getStringExtra("myBrowserUrl"));
        // The route's flags arrive as the string "true", not as booleans.
        assertEquals("true", page.getStringExtra("_ctDisableCheckUrl"));
        assertEquals("true", page.getStringExtra("_ctDisableSpm"));

        // user/myqrcode, as the profile tab routes it
        BundlePlatform.route(tabs, "user/myqrcode", null);
        Activity qrcode = StartPathTest.next(app, MyQrcodeActivity.class);
        // The shown name equals the station name from the profile extra.
        assertEquals("一村站", ((TextView) qrcode.findViewById(R.id.profile_myqrcode_user_name)).getText().toString());

        // the profile menu's lock screen entry: the change-PIN screen
        BundlePlatform.route(tabs, "cunpartner://lockScreen/setting", null);
        Activity lock = StartPathTest.next(app, SecurityGesturePwdActivity.class);
        assertEquals("变更锁屏密码", ((TextTitleView) lock.findViewById(R.id.lock_screen_title)).getTitleView().getText().toString());

        // serviceorder/list and /detail: each order's service type tag (a type 3 order's head is the taobao head row)
        String order = "[{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\",\"fields\":{\"mainOrderId\":\"900%1$s\","
                + "\"orderType\":\"normal\",\"cunPartnerExtra\":\"{\\\"serviceType\\\":\\\"%1$s\\\"}\"}}]},{\"cellType\":\"head\",\"cellData\":["
                + "{\"type\":\"biz\",\"tag\":\"seller\",\"fields\":{\"shopName\":\"一村小店\"}},{\"type\":\"biz\",\"tag\":\"status\",\"fields\":{\"text\":\"待发货\"}}]}]";
        // The order template uses %1$s twice, in mainOrderId and in serviceType, so format(order,
        // 3) gives order 9003 of service type 3 and format(order, 1) gives order 9001 of type 1;
        // the list holds both.
        GatewayTesting.answer(AnswerFolder.getFolder(), "mtop.order.queryBoughtList", "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":2}},"
                + "\"group\":[" + String.format(order, 3) + "," + String.format(order, 1) + "]}}");
        // The detail answer holds only the type 3 order, matching the bizOrderId 9003 routed
        // below.
        GatewayTesting.answer(AnswerFolder.getFolder(), "mtop.order.queryDetail", "{\"api\":\"mtop.order.queryDetail\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"group\":[" + String.format(order, 3) + "]}}");
        BundlePlatform.route(tabs, "serviceorder/list", null);
        View orders = StartPathTest.next(app, CTOrderListActivity.class).findViewById(com.taobao.trade.order.core.R.id.order_list_lv);
        // Waits for the type tag to render, then checks that both tag texts are visible.
        GatewayTesting.await(() -> SignedInApp.findText(orders, "代购") != null);
        assertEquals(View.VISIBLE, SignedInApp.findText(orders, "服务").getVisibility());
        assertEquals(View.VISIBLE, SignedInApp.findText(orders, "代购").getVisibility());
        BundlePlatform.route(tabs, "serviceorder/detail?bizOrderId=9003", null);
        View cells = StartPathTest.next(app, CTOrderDetailActivity.class).findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        // For a type 3 order the head is the taobao head row, so the wait is for that row's
        // order-number label.
        GatewayTesting.await(() -> SignedInApp.findText(cells, "淘宝订单号") != null);
        assertEquals(View.VISIBLE, SignedInApp.findText(cells, "服务").getVisibility());
    }
}
