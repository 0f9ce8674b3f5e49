/*
 * Runs the service-order list and detail activities under Robolectric against gateway answers
 * written as JSON files, and checks the rows their adapters build. setUp starts the storage,
 * config-center, network and trace activators, the account services and OrderActivator; tearDown
 * frees the OrderEngine and stops the TB account service. A row's kind is recognised by building
 * each adapter position's view and looking for an id that marks it: shop name, villager name,
 * no-orders title, delivery address or station layout. Loads complete asynchronously, so each
 * check first waits with GatewayTesting.await.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.taobao.cun.bundle.order.custom.CTOrderListActivity;
import com.taobao.order.OrderEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/** The service-order list screen (tabs, the gateway's orders) and the detail screen (cells, station row). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderListTest {

    /**
     * One-page list answer, totalNumber 1, whose single group holds the storage cell for main
     * order 9001 and the villager cell the list test looks for.
     */
    private static final String LIST = "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
            + "\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":1}},"
            + "\"group\":[[{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
            + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\"}}]},"
            + "{\"cellType\":\"cunVillager\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"cunVillager\","
            + "\"fields\":{\"villagerName\":\"张三\",\"villagerSOrderId\":\"77\",\"totalAmount\":\"1050\",\"quantity\":1}}]}]]}}";

    /**
     * Detail answer with storage, address and villager cells in that order; the station row is
     * expected to land after the address row.
     */
    private static final String DETAIL = "{\"api\":\"mtop.order.queryDetail\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
            + "\"group\":[[{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
            + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\"}}]},"
            + "{\"cellType\":\"address\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"address\",\"fields\":{\"name\":\"张三\",\"address\":\"一村\"}}]},"
            + "{\"cellType\":\"cunVillager\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"cunVillager\","
            + "\"fields\":{\"villagerName\":\"张三\",\"villagerSOrderId\":\"77\",\"totalAmount\":\"1050\",\"quantity\":1}}]}]]}}";

    /**
     * Directory for answer files; the name is the API plus .json, as the deletion in the detail
     * test shows, and an API without a file fails as a network error would.
     */
    private File answers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new ConfigCenterActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        // OrderActivator starts after the foundation and account services; tearDown's
        // OrderEngine.free runs after each test.
        new OrderActivator().start(new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        OrderEngine.free();
        AccountTBServiceImpl.stop();
    }

    @Test
    public void listShowsTabsAndTheGatewaysOrders() throws Exception {
        // No answer exists yet, so the first list request fails; this part checks only the tabs
        // and title bar, which do not wait on it.
        CTOrderListActivity activity = Robolectric.buildActivity(CTOrderListActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) activity.findViewById(com.taobao.trade.order.core.R.id.order_type_layout);
        assertTrue(tabs.getChildCount() > 0);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        // the title bar: the page's title, and no other word on the back button beside it
        ViewGroup bar = (ViewGroup) activity.findViewById(com.taobao.trade.order.core.R.id.order_top_bar);
        TextView back = (TextView) bar.findViewById(com.taobao.trade.order.core.R.id.btn_back);
        assertEquals("", back.getText().toString());
        boolean titled = false;
        // Any child TextView whose text starts with the title prefix counts, so text after the
        // prefix is allowed.
        for (int i = 0; i < bar.getChildCount(); i++) {
            titled |= bar.getChildAt(i) instanceof TextView && ((TextView) bar.getChildAt(i)).getText().toString().startsWith("服务订单");
        }
        assertTrue(titled);

        // the gateway's orders: the villager row of order 9001
        GatewayTesting.answer(answers, "mtop.order.queryBoughtList", LIST);
        // refreshActivity sends the list request again, now that an answer file exists.
        activity.refreshActivity();
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_list_lv);
        // Waits until the adapter exists and a built row carries the villager name.
        GatewayTesting.await(() -> list.getAdapter() != null && villagerNames(list).contains("张三"));
        assertTrue(villagerNames(list).contains("张三"));
    }

    @Test
    public void theShopRowShowsTheShopStatusAndServiceTypeInTheListAndTheDetail() throws Exception {
        // The storage cell's cunPartnerExtra is itself a JSON string, hence the double escaping,
        // carrying serviceType 2. The head cell joins a seller component and a status component.
        String cells = "{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
                + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\",\"cunPartnerExtra\":\"{\\\"serviceType\\\":\\\"2\\\"}\"}}]},"
                + "{\"cellType\":\"head\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"seller\",\"fields\":{\"shopName\":\"一村小店\"}},"
                + "{\"type\":\"biz\",\"tag\":\"status\",\"fields\":{\"text\":\"待发货\"}}]}";
        // Here the answer is written before the activity is built, so the first request already
        // succeeds.
        GatewayTesting.answer(answers, "mtop.order.queryBoughtList", "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":1}},\"group\":[[" + cells + "]]}}");
        CTOrderListActivity list = Robolectric.buildActivity(CTOrderListActivity.class).setup().get();
        ListView orders = (ListView) list.findViewById(com.taobao.trade.order.core.R.id.order_list_lv);
        GatewayTesting.await(() -> orders.getAdapter() != null && shopRow(orders) != null);
        View row = shopRow(orders);
        // Shop name and status use the kit layout's ids, while tv_orderType is this bundle's own
        // id.
        assertEquals("一村小店", ((TextView) row.findViewById(com.taobao.android.order.kit.R.id.tv_shopName)).getText().toString());
        assertEquals("待发货", ((TextView) row.findViewById(com.taobao.android.order.kit.R.id.tv_orderStatus)).getText().toString());
        TextView type = (TextView) row.findViewById(R.id.tv_orderType);
        assertEquals(View.VISIBLE, type.getVisibility());
        // The type label is visible and reads 代收 for serviceType 2 in cunPartnerExtra.
        assertEquals("代收", type.getText().toString());

        GatewayTesting.answer(answers, "mtop.order.queryDetail", "{\"api\":\"mtop.order.queryDetail\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"group\":[[" + cells + "]]}}");
        // bizOrderId in the intent names the order the detail screen requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTOrderDetailActivity.class).putExtra("bizOrderId", "9001");
        CTOrderDetailActivity detail = Robolectric.buildActivity(CTOrderDetailActivity.class, intent).setup().get();
        ListView cellsList = (ListView) detail.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        GatewayTesting.await(() -> cellsList.getAdapter() != null && shopRow(cellsList) != null);
        row = shopRow(cellsList);
        // The row is measured at an exact 720-pixel width with unspecified height before its shop
        // name is read.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("一村小店", ((TextView) row.findViewById(com.taobao.android.order.kit.R.id.tv_shopName)).getText().toString());
    }

    /**
     * Builds each position's view with no convertView and returns the first whose tree holds
     * tv_shopName. A null view is skipped, and the result is null when no row matches.
     */
    private static View shopRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(com.taobao.android.order.kit.R.id.tv_shopName) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aFailedPageShowsTheRetryViewAndAnEmptyOneSaysThereAreNoOrders() throws Exception {
        // no answer (a network failure): the page's retry view
        CTOrderListActivity activity = Robolectric.buildActivity(CTOrderListActivity.class).setup().get();
        // With no answer file, the first request fails and the error view is awaited.
        View error = activity.findViewById(com.taobao.trade.order.core.R.id.order_net_error_view);
        GatewayTesting.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // the retry asks again; an answer without orders gives the no-orders row
        GatewayTesting.answer(answers, "mtop.order.queryBoughtList", "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":0}},\"group\":[]}}");
        error.findViewById(com.taobao.trade.order.core.R.id.button_retry).performClick();
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_list_lv);
        // All three must hold together: the error view hidden, the adapter set, and a no-orders
        // row built from the empty group with totalNumber 0.
        GatewayTesting.await(() -> error.getVisibility() != View.VISIBLE && list.getAdapter() != null && noOrders(list));
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(noOrders(list));
    }

    @Test
    public void detailShowsTheGatewaysCellsWithTheStationAfterTheAddress() throws Exception {
        GatewayTesting.answer(answers, "mtop.order.queryDetail", DETAIL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTOrderDetailActivity.class).putExtra("bizOrderId", "9001");
        CTOrderDetailActivity activity = Robolectric.buildActivity(CTOrderDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        // At least three rows, one for each cell in DETAIL, are awaited before scanning.
        GatewayTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertTrue(villagerNames(list).contains("张三"));
        // the app's station row is put in after the address cell
        int address = -1;
        int station = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // address keeps the first delivery-address row and station the last station row. The
            // assertion message shows both, for example 1 < 2; a -1 means that row never appeared.
            if (row.findViewById(com.taobao.android.order.kit.R.id.tv_deliver_address) != null && address < 0) {
                address = i;
            }
            if (row.findViewById(R.id.rl_station_layout) != null) {
                station = i;
            }
        }
        assertTrue(address + " < " + station, address >= 0 && station > address);

        // no answer (a network failure): the error view with its retry
        new File(answers, "mtop.order.queryDetail.json").delete();
        activity.refreshActivity();
        View error = activity.findViewById(com.taobao.trade.order.core.R.id.order_net_error_view);
        GatewayTesting.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // a business error: its message, and the page closes
        GatewayTesting.answer(answers, "mtop.order.queryDetail", "{\"api\":\"mtop.order.queryDetail\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_ORDER_NOT_FOUND::订单不存在\"],\"data\":{}}");
        // The ret code is not SUCCESS; the text after the two colons is the message the screen
        // toasts before it finishes.
        activity.refreshActivity();
        // finish happens only after the asynchronous answer, so isFinishing itself is the awaited
        // condition.
        GatewayTesting.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsAnOrderWhosePayDetailAndButtonCellsAreEmpty() throws Exception {
        // Replacing DETAIL's single closing ]]}} appends empty paydetail and orderop cells after
        // the villager cell; rows must still be built and the villager shown.
        GatewayTesting.answer(answers, "mtop.order.queryDetail", DETAIL.replace("]]}}",
                ",{\"cellType\":\"paydetail\",\"cellData\":[]},{\"cellType\":\"orderop\",\"cellData\":[]}]]}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CTOrderDetailActivity.class).putExtra("bizOrderId", "9001");
        CTOrderDetailActivity activity = Robolectric.buildActivity(CTOrderDetailActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_detail_lv);
        GatewayTesting.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        assertTrue(villagerNames(list).contains("张三"));
    }

    /**
     * True when any built row's title_tv reads 暂无订单; null rows and rows without that view are
     * skipped.
     */
    private static boolean noOrders(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row == null ? null : (TextView) row.findViewById(com.taobao.trade.order.core.R.id.title_tv);
            if (title != null && "暂无订单".contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the villager name of each row that has one, each followed by a semicolon (for example
     * 张三; for one villager row), so callers check with contains.
     */
    private static String villagerNames(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.serviceorder_villager_name);
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        return names.toString();
    }
}
