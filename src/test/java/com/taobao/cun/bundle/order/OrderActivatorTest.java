/*
 * Tests OrderActivator and the OrderEngine it sets up, against the gateway harness whose answer
 * directory setUp keeps. One test posts JsEventMessages through BundlePlatform and counts the
 * refresh broadcasts that follow. The other queries the order list without and then with a canned
 * answer, then triggers a template operation and an unknown one. The shared callback writes each
 * outcome as a string into outcomes and keeps success cells, so each step clears outcomes and
 * awaits its first entry. tearDown frees the engine so each test starts from a fresh one.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.publics.windvane.JsEventMessage;
import com.taobao.order.OrderEngine;
import com.taobao.order.OrderSdk;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.common.helper.BroadcastHelper;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/** The order bundle and the order engine under it: its set-up, refresh on rating, list and operations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActivatorTest {

    /**
     * A canned queryBoughtList answer with templates for four op groups. Its event map makes
     * confirmGood a gateway call that takes orderId from mainOrderId and doAny a toast. The data
     * describes one page holding one storage cell whose main order id is 9001.
     */
    private static final String LIST = "{\"api\":\"mtop.order.queryBoughtList\",\"v\":\"4.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{"
            + "\"template\":{\"outterurl\":{\"templates\":[{\"code\":\"shop\",\"eventId\":\"openShop\"}]},"
            + "\"suborderop\":{\"templates\":[{\"code\":\"refund\",\"text\":\"退款\",\"eventId\":\"refund\"}]},"
            + "\"orderop\":{\"templates\":[{\"code\":\"confirm\",\"text\":\"确认收货\",\"eventId\":\"confirmGood\"}]},"
            + "\"batchop\":{\"templates\":[{\"code\":\"batchPay\",\"eventId\":\"batchPay\"}]},"
            + "\"event\":{\"confirmGood\":{\"type\":\"mtop\",\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"params\":{\"orderId\":\"mainOrderId\"}},"
            + "\"doAny\":{\"type\":\"toast\",\"msg\":\"请到网页版操作\"}}},"
            + "\"page\":{\"type\":\"biz\",\"tag\":\"page\",\"fields\":{\"currentPage\":1,\"totalNumber\":1}},"
            + "\"group\":[[{\"cellType\":\"storage\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"storage\","
            + "\"fields\":{\"mainOrderId\":\"9001\",\"orderType\":\"normal\"}}]}]]}}";

    private File answers;
    /**
     * outcomes holds one line per callback in arrival order; cells gathers the cells of every
     * successful list answer and is never cleared within a test.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final List<MainOrderCell> cells = new ArrayList<>();

    /**
     * Each callback prefixes its line with the outcome kind, so asserts can tell system errors,
     * business errors, toasts and successes apart by the first word.
     */
    private final OrderOperateCallback callback = new OrderOperateCallback() {
        @Override
        public void onAlert(BasicInfo info, StorageComponent component, String title, String msg) {
            outcomes.add("alert " + msg);
        }

        @Override
        public void onToast(BasicInfo info, StorageComponent component, String msg) {
            outcomes.add("toast " + msg);
        }

        @Override
        public void onNativeUrl(BasicInfo info, StorageComponent component, Map<String, String> urlParams) {
            outcomes.add("native " + urlParams);
        }

        @Override
        public void onNative(BasicInfo info, StorageComponent component, Map<String, Object> params) {
            outcomes.add("native " + params);
        }

        @Override
        public void onH5(BasicInfo info, String url, boolean isCurrentView) {
            outcomes.add("h5 " + url);
        }

        // The start and end of a gateway call add nothing, so the first entry in outcomes is
        // always a result.
        @Override
        public void onMtopStart() {
        }

        @Override
        public void onMtopEnd() {
        }

        @Override
        public void onMtopSuccess(BasicInfo info, MtopResponse response, List<MainOrderCell> list, PageComponent page) {
            // After one failed and one successful list query, exactly one cell has been collected,
            // since the failure delivered none.
            cells.addAll(list);
            outcomes.add("success " + response.getApi());
        }

        @Override
        public void onMtopError(BasicInfo info, MtopResponse response) {
            outcomes.add("error " + response.getRetCode());
        }

        @Override
        public void onMtopSystemError(BasicInfo info, MtopResponse response) {
            outcomes.add("system " + response.getRetCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new OrderActivator().start(new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        // Frees the engine singleton; otherwise getInstance in the next test would hand back this
        // test's engine and templates.
        OrderEngine.free();
    }

    @Test
    public void rateCommitAsksTheListAndDetailToRefreshAtOnce() throws Exception {
        final List<Intent> received = new ArrayList<>();
        BroadcastHelper.registerReceiver(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        });
        // The unrelated event is posted first; both expected broadcasts come from the rate commit,
        // one for the list and one for the detail.
        JsEventMessage other = new JsEventMessage();
        other.event = "SomethingElse";
        BundlePlatform.postMessage(other);
        JsEventMessage rated = new JsEventMessage();
        rated.event = "CunTaoRateCommitSuccess";
        BundlePlatform.postMessage(rated);
        // The test waits for at least two broadcasts and then requires exactly two, so an extra
        // broadcast from the unrelated event fails the count. It also relies on the list refresh
        // arriving before the detail's immediate refresh.
        GatewayTesting.await(() -> received.size() >= 2);
        assertEquals(2, received.size());
        assertTrue(received.get(0).getBooleanExtra("orderListNeedRefresh", false));
        assertTrue(received.get(1).getBooleanExtra("orderDetailNeedRefresh", false));
        assertTrue(received.get(1).getBooleanExtra("immediatelyRefresh", false));
        // outside the daily environment the SDK's own API names stay
        assertEquals("mtop.order.queryBoughtList", OrderSdk.getListApiName());
    }

    @Test
    public void listLoadsCellsAndTemplatesThenAnOperationRunsItsEvent() throws Exception {
        // The engine's first tab info is the "all" tab, used as the list query's BasicInfo.
        BasicInfo all = OrderEngine.getInstance().getTabInfos().get(0);
        assertEquals("all", all.code);
        // no answer: a failure reaches the callback
        OrderEngine.getInstance().queryOrderList(RuntimeEnvironment.getApplication(), all, "1", callback);
        GatewayTesting.await(() -> !outcomes.isEmpty());
        assertTrue(outcomes.toString(), outcomes.get(0).startsWith("system ") || outcomes.get(0).startsWith("error "));

        outcomes.clear();
        // With the canned answer, the query succeeds. The storage cell comes back with id 9001 and
        // the api tag "list", because it came from a list query.
        GatewayTesting.answer(answers, "mtop.order.queryBoughtList", LIST);
        OrderEngine.getInstance().queryOrderList(RuntimeEnvironment.getApplication(), all, "1", callback);
        GatewayTesting.await(() -> !outcomes.isEmpty());
        assertEquals("success mtop.order.queryBoughtList", outcomes.get(0));
        assertEquals(1, cells.size());
        StorageComponent storage = cells.get(0).getStorageComponent();
        assertEquals("9001", storage.getMainOrderId());
        assertEquals("list", storage.getApiTag());

        // the order's operation runs its template's gateway event with the order's id
        BasicInfo confirm = OrderEngine.getInstance().findValidBasicInfo("orderop", "confirm");
        assertNotNull(confirm);
        outcomes.clear();
        // confirm was found in the orderop group of the templates the list answer just loaded.
        // Triggering it calls mtop.order.doOp, per the confirmGood event, which needs its own
        // canned answer.
        GatewayTesting.answer(answers, "mtop.order.doOp", "{\"api\":\"mtop.order.doOp\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        OrderEngine.getInstance().triggerEvent(RuntimeEnvironment.getApplication(), confirm, storage, callback);
        GatewayTesting.await(() -> !outcomes.isEmpty());
        assertEquals("success mtop.order.doOp", outcomes.get(0));

        // an event the template doesn't name runs "doAny"
        outcomes.clear();
        // An id that no template names falls back to doAny's toast. No await precedes the assert,
        // so that toast reaches the callback before triggerEvent returns, and findValidBasicInfo
        // returns null for the id.
        OrderEngine.getInstance().triggerEvent(RuntimeEnvironment.getApplication(), "unknownOp", null, storage, callback);
        assertEquals("toast 请到网页版操作", outcomes.get(0));
        assertNull(OrderEngine.getInstance().findValidBasicInfo("orderop", "unknownOp"));
    }
}
