package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/** Job 2: the service-order list screen, its tabs and the cells of the gateway's order list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderListTest {

    private static final String LIST = "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
            + "\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":1}},"
            + "\"group\":[[{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
            + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\"}}]},"
            + "{\"cellType\":\"cunVillager\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"cunVillager\","
            + "\"fields\":{\"villagerName\":\"张三\",\"villagerSOrderId\":\"77\",\"totalAmount\":\"1050\",\"quantity\":1}}]}]]}}";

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
        new OrderActivator().start(new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        OrderEngine.free();
        AccountTBServiceImpl.stop();
    }

    @Test
    public void listShowsTabsAndTheGatewaysOrders() throws Exception {
        CTOrderListActivity activity = Robolectric.buildActivity(CTOrderListActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) activity.findViewById(com.taobao.trade.order.core.R.id.order_type_layout);
        assertTrue(tabs.getChildCount() > 0);
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());

        // the gateway's orders: the villager row of order 9001
        GatewayTesting.answer(answers, "mtop.order.queryBoughtList", LIST);
        activity.refreshActivity();
        ListView list = (ListView) activity.findViewById(com.taobao.trade.order.core.R.id.order_list_lv);
        GatewayTesting.await(() -> list.getAdapter() != null && villagerNames(list).contains("张三"));
        assertTrue(villagerNames(list).contains("张三"));
    }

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
