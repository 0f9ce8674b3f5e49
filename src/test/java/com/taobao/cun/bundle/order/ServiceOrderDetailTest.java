/*
 * Opens CTOrderDetailActivity for order 9001 against canned gateway answers and checks what its
 * rows and buttons do. open writes a queryDetail answer built from the shared templates, one
 * storage cell and the test's own cells, starts the activity, and waits until the list has at
 * least the expected number of rows. Row checks read the visible text of each adapter view through
 * texts and collect. Operation checks find buttons by their label, click them, and look at toasts,
 * started Intents, dialogs and whether the page finishes. setUp starts the bundles the detail
 * needs; tearDown frees the engine and stops the account service.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.order.custom.CTOrderDetailActivity;
import com.taobao.order.OrderEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/** The service-order detail's holders filled from the gateway, and each kind of operation its buttons run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderDetailTest {

    /**
     * A JSON fragment, not a whole object: open splices it into the data object. The event map
     * gives one example of each type: a gateway call, an H5 url, a native url, an alert whose
     * nextEventId leads to a gateway call, and a native action. oldOp has no event, so the
     * template's doAny toast runs for it. The delete template's eventId is the alert, so deleting
     * asks first.
     */
    private static final String TEMPLATE = "\"template\":{\"outterurl\":{\"templates\":[{\"code\":\"shop\",\"eventId\":\"openShop\"}]},"
            + "\"suborderop\":{\"templates\":[{\"code\":\"refund\",\"text\":\"退款\",\"eventId\":\"refund\"}]},"
            + "\"orderop\":{\"templates\":[{\"code\":\"confirmGood\",\"text\":\"确认收货\",\"eventId\":\"confirmGood\"},"
            + "{\"code\":\"viewH5\",\"text\":\"看说明\",\"eventId\":\"viewH5\"},"
            + "{\"code\":\"viewLogistic\",\"text\":\"查看物流\",\"eventId\":\"viewLogistic\"},"
            + "{\"code\":\"delOrder\",\"text\":\"删除订单\",\"eventId\":\"delAlert\"},"
            + "{\"code\":\"talkphone\",\"text\":\"打电话\",\"eventId\":\"talkphone\"},"
            + "{\"code\":\"oldOp\",\"text\":\"旧操作\",\"eventId\":\"oldOp\"}]},"
            + "\"batchop\":{\"templates\":[{\"code\":\"batchPay\",\"eventId\":\"batchPay\"}]},"
            + "\"event\":{\"confirmGood\":{\"type\":\"mtop\",\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"params\":{\"orderId\":\"mainOrderId\"}},"
            + "\"viewH5\":{\"type\":\"url\",\"isH5\":true,\"url\":\"https://h5.example.test/help.html\"},"
            + "\"viewLogistic\":{\"type\":\"url\",\"isH5\":false,\"url\":\"logistic\"},"
            + "\"delAlert\":{\"type\":\"alert\",\"title\":\"删除订单\",\"msg\":\"确定删除？\",\"nextEventId\":\"delOrder\"},"
            + "\"delOrder\":{\"type\":\"mtop\",\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"params\":{\"orderId\":\"mainOrderId\"}},"
            + "\"talkphone\":{\"type\":\"native\",\"response\":{}},"
            + "\"doAny\":{\"type\":\"toast\",\"msg\":\"请到网页版操作\"}}}";

    /**
     * The storage cell gives each operation the order's mainOrderId, used in the logistics URL,
     * and the phone number the call action dials.
     */
    private static final String STORAGE = "{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
            + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\",\"ctRelUser\":\"555\",\"phone\":\"13800000000\"}}]}";

    private File answers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Canned answers are files in this directory named by API plus ".json", as the
        // station-removal step below relies on.
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new ConfigCenterActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        // The order bundle starts after the foundation bundles and both account services.
        new OrderActivator().start(new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        OrderEngine.free();
        AccountTBServiceImpl.stop();
    }

    /**
     * rows is the adapter count to wait for. The list fills only after the detail answer arrives,
     * so returning earlier would hand the test an empty or partial list.
     */
    private CTOrderDetailActivity open(String cells, int rows) throws Exception {
        GatewayTesting.answer(answers, "mtop.order.queryDetail", "{\"api\":\"mtop.order.queryDetail\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{" + TEMPLATE + ",\"group\":[[" + STORAGE + "," + cells + "]]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTOrderDetailActivity.class).putExtra("bizOrderId", "9001");
        CTOrderDetailActivity activity = Robolectric.buildActivity(CTOrderDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        // The adapter is null until the first fill, so the condition checks it before counting.
        GatewayTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return activity;
    }

    @Test
    public void stationAndLogisticsRowsShowTheGatewaysAnswers() throws Exception {
        // The station and logistics answers are written before the page opens, since their rows
        // ask the gateway while they are being filled.
        GatewayTesting.answer(answers, "mtop.cuntaomobileserver.agentuserservice.getstationbyuserid", "{\"api\":\"mtop.cuntaomobileserver.agentuserservice.getstationbyuserid\","
                + "\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"一村服务站\",\"userName\":\"李四\",\"mobile\":\"13900000000\"}}");
        GatewayTesting.answer(answers, "mtop.cnwireless.CNLogisticDetailService.queryLogisDetailByTradeId", "{\"api\":\"mtop.cnwireless.CNLogisticDetailService.queryLogisDetailByTradeId\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"orderList\":[{\"transitList\":["
                + "{\"message\":\"已揽件\",\"time\":\"12-01 09:00\"},{\"message\":\"已到达一村服务站\",\"time\":\"12-02 15:00\"}]}]}}");
        CTOrderDetailActivity activity = open(
                "{\"cellType\":\"address\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"address\",\"fields\":{\"name\":\"张三\",\"address\":\"一村\"}}]},"
                + "{\"cellType\":\"cunVillager\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"cunVillager\","
                + "\"fields\":{\"villagerName\":\"张三\",\"villagerSOrderId\":\"77\",\"totalAmount\":\"1050\",\"quantity\":1}}]},"
                + "{\"cellType\":\"logistics\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"logisticsholder\",\"fields\":{}}]},"
                + "{\"cellType\":\"holder\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"logisticsholder\",\"fields\":{}}]}", 5);
        final ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        // Station and logistics text arrive after the first fill, so the test waits for both
        // before asserting.
        GatewayTesting.await(() -> texts(list).contains("一村服务站") && texts(list).contains("已到达一村服务站"));
        // the station the gateway names for the order's partner, and the last transit of the parcel
        assertTrue(texts(list), texts(list).contains("一村服务站"));
        // collect ends each visible text with ';', so the last transit's message and its time
        // appear side by side. Only that latest transit is asserted.
        assertTrue(texts(list), texts(list).contains("已到达一村服务站;12-02 15:00"));

        // the villager's menu asks the gateway for the villager's address and shows it
        GatewayTesting.answer(answers, "mtop.taobao.cuntao.villager.query.address", "{\"api\":\"mtop.taobao.cuntao.villager.query.address\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"villagerName\":\"张三\",\"address\":\"一村三组5号\"}}");
        // getView builds a fresh view for each position. The first row that holds the villager
        // info zone is clicked, which opens the villager dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.serviceorder_info_zone) != null) {
                row.findViewById(R.id.serviceorder_info_zone).performClick();
                break;
            }
        }
        // The dialog's view-address button calls the address API answered just above; the result
        // shows up in the dialog later, so the test awaits it.
        ShadowDialog.getLatestDialog().findViewById(R.id.serviceorder_villager_view_address).performClick();
        GatewayTesting.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("一村三组5号"));
        // The name line and the address follow each other as adjacent visible texts in the dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("张三的下单地址;一村三组5号"));
        ShadowDialog.getLatestDialog().dismiss();

        // no station for the partner: its row leaves the list
        final int rows = list.getAdapter().getCount();
        // Deleting this file removes the station API's canned answer, so the refresh finds no
        // station and the row is dropped.
        new File(answers, "mtop.cuntaomobileserver.agentuserservice.getstationbyuserid.json").delete();
        activity.refreshActivity();
        GatewayTesting.await(() -> {
            // Each poll advances the main looper by 250 ms so delayed main-thread posts from the
            // refresh get to run. Without this the row count could stay unchanged and the wait
            // would not end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The villager text proves the list was refilled, and the count must be exactly one
            // row fewer than before the refresh.
            return texts(list).contains("张三") && list.getAdapter().getCount() == rows - 1;
        });
        assertEquals(rows - 1, list.getAdapter().getCount());
        // The logistics row is unaffected by the missing station.
        assertTrue(texts(list), texts(list).contains("已到达一村服务站"));
    }

    @Test
    public void eachOperationKindOfTheDetailDoesItsWork() throws Exception {
        CTOrderDetailActivity activity = open(
                "{\"cellType\":\"orderop\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"orderop\",\"id\":\"orderop_1\",\"fields\":{\"values\":[\"confirmGood\",\"viewH5\",\"viewLogistic\"]}}]},"
                + "{\"cellType\":\"_cun_order_op\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"orderop\",\"id\":\"orderop_1\",\"fields\":{\"values\":[\"talkphone\",\"oldOp\",\"delOrder\"]}}]}", 2);
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        Application app = RuntimeEnvironment.getApplication();

        // a gateway operation: the answer's message
        GatewayTesting.answer(answers, "mtop.order.doOp", "{\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"msg\":\"已确认收货\"}}");
        // The doOp answer's data.msg becomes the toast for a gateway operation.
        tap(list, "确认收货");
        GatewayTesting.await(() -> "已确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());

        // a page: its URL opens, marked as a page of the trade
        shadowOf(app).clearNextStartedActivities();
        // Earlier starts were cleared just before this, so startedUrl reads the start caused by
        // this tap.
        tap(list, "看说明");
        // The H5 event opens its URL with the template code and h5BizType appended as query
        // parameters.
        assertEquals("https://h5.example.test/help.html?code=viewH5&h5BizType=tb", startedUrl(app));

        // a native screen: the order's logistics page
        tap(list, "查看物流");
        // The native url "logistic" becomes the logistics detail page, with the storage's
        // mainOrderId as orderId.
        assertEquals("http://h5.m.taobao.com/app/cunmin/www/logistic/detail.html?orderId=9001", startedUrl(app));

        // a native action: the order's phone number is dialled
        tap(list, "打电话");
        // The native call action starts a dial Intent with a tel: URI made from the storage's
        // phone number.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:13800000000", dial.getDataString());

        // an operation whose event the template doesn't hold: the template's fallback
        tap(list, "旧操作");
        // oldOp is in the template but the event map has no entry for it, so the doAny toast
        // shows.
        assertEquals("请到网页版操作", ShadowToast.getTextOfLatestToast());

        // an alert asks first; its confirmation runs the next event, and deleting closes the page
        GatewayTesting.answer(answers, "mtop.order.doOp", "{\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"msg\":\"已删除\"}}");
        // The doOp answer was rewritten just before this tap, so the delete's toast differs from
        // the earlier confirm toast.
        tap(list, "删除订单");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        // The positive button runs the alert's nextEventId, a gateway delete. On success it toasts
        // and finishes the page, which the test awaits through isFinishing.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GatewayTesting.await(activity::isFinishing);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefundOperationOpensTheRefundPageOnceWithTheOrder() throws Exception {
        // The button label comes from the extra map and its URL from extraUrl, both keyed by the
        // op value.
        CTOrderDetailActivity activity = open("{\"cellType\":\"orderop\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"orderop\",\"id\":\"orderop_1\","
                + "\"fields\":{\"values\":[\"wirelessRefund\"],\"extra\":{\"wirelessRefund\":\"申请退款\"},"
                + "\"extraUrl\":{\"wirelessRefund\":\"https://h5.example.test/refund.html\"}}}]}", 1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        tap((ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv), "申请退款");
        String url = startedUrl(app);
        // The refund URL gains a refund flag and the bizOrderId of 9001. A null next start
        // afterwards shows that the tap started exactly one activity.
        assertTrue(url, url.startsWith("https://h5.example.test/refund.html?") && url.contains("is_refund_order_url=true")
                && url.contains("bizOrderId=9001"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Fails if nothing was started. When the Intent has no data URI, the extras are returned as
     * text so a URL passed as an extra can still be matched.
     */
    private static String startedUrl(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next.getDataString() != null ? next.getDataString() : String.valueOf(next.getExtras());
    }

    /**
     * Buttons anywhere under the root view are searched first. Then each position is rebuilt with
     * getView(i, null, list), so buttons in rows that are not laid out are still found. If no
     * button matches, the error lists every visible row text.
     */
    private static void tap(ListView list, String text) throws Exception {
        Button bottom = find(list.getRootView(), text);
        if (bottom != null) {
            bottom.performClick();
            GatewayTesting.await(() -> true);
            return;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            Button button = find(row, text);
            if (button != null) {
                button.performClick();
                GatewayTesting.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + texts(list));
    }

    /**
     * contentEquals compares the label as a CharSequence without toString, and the first match in
     * depth-first order wins.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the visible texts of one view tree, such as a dialog's decor view.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    /**
     * Renders every adapter position with getView rather than only the attached children, so rows
     * that are not laid out count too.
     */
    private static String texts(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all);
        }
        return all.toString();
    }

    /**
     * Buttons are TextViews, so their labels are collected as well. Only a view's own visibility
     * flag is checked, and each text is followed by ';'.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append(';');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
