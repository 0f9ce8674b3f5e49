/*
 * Tests CTEventRegister in the "orderList" event center. setUp starts the gateway harness,
 * storage, network and trace bundles and both account services, builds an activity, and then calls
 * init followed by registerNormalEvent. post wraps an id and a param in an Event and posts it to
 * the same named center. tearDown calls onDestroy and stops the account service so the next test
 * sets up afresh.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.fastjson.JSON;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.order.custom.CTEventRegister;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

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

/** The order UI events CTEventRegister subscribes in a page's event center. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTEventRegisterTest {

    private File answers;
    private Activity activity;
    private CTEventRegister register;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // answers is the directory the gateway harness reads canned responses from;
        // GatewayTesting.answer adds one per API name.
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        // The trace bundle gets a single config entry, app-spmA.
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        register = new CTEventRegister();
        // The center name given to init must match the name post passes to
        // EventCenterCluster.getInstance, or the events reach a center this register never
        // subscribed to.
        register.init("orderList", activity, null);
        register.registerNormalEvent();
    }

    @After
    public void tearDown() {
        register.onDestroy();
        AccountTBServiceImpl.stop();
    }

    /**
     * Event id and param are fixed per call through an anonymous Event. Effects that complete
     * later are awaited by the callers, not here.
     */
    private void post(final int id, final EventParam param) throws Exception {
        EventCenterCluster.getInstance("orderList").postEvent(new Event() {
            @Override
            public int getEventId() {
                return id;
            }

            @Override
            public Object getParam() {
                return param;
            }
        });
        // The condition already holds, so this waits on no result; callers that expect a later
        // toast await it themselves.
        GatewayTesting.await(() -> true);
    }

    /**
     * Builds the param for event 10: the operation code goes into BasicInfo, and the main order id
     * goes into a storage component parsed from JSON. Passing an empty id yields a storage
     * component whose mainOrderId is empty.
     */
    private static EventParam serviceOrderOp(String code, String mainOrderId) {
        BasicInfo info = new BasicInfo();
        info.code = code;
        return new EventParam().setUrl("cunpartner").setBasicInfo(info).setStorageComponent(new StorageComponent(JSON.parseObject(
                "{\"type\":\"biz\",\"tag\":\"storage\",\"fields\":{\"mainOrderId\":\"" + mainOrderId + "\"}}")));
    }

    @Test
    public void serviceOrderOperationNotifiesTheVillagerThroughTheGateway() throws Exception {
        // With an empty mainOrderId the operation stops at a missing-parameter toast, before any
        // canned answer exists for the SMS API.
        post(10, serviceOrderOp("sOrderSMS", ""));
        assertEquals("缺少必要参数，请稍后重试", ShadowToast.getTextOfLatestToast());

        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.noticeVillagerBySMS", "{\"api\":\"mtop.taobao.cuntao.serviceorder.noticeVillagerBySMS\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // Order id 9001 passes the parameter check and calls the SMS-notice API answered just
        // above. The success toast comes later, so await polls for it before the assert.
        post(10, serviceOrderOp("sOrderSMS", "9001"));
        GatewayTesting.await(() -> "通知成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("通知成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backEventClosesThePageUntilTheRegisterIsDestroyed() throws Exception {
        // After onDestroy, event 0 is no longer handled, so the activity is not finishing.
        register.onDestroy();
        post(0, new EventParam());
        assertFalse(activity.isFinishing());

        // init and registerNormalEvent again restore the subscription, and event 0 now finishes
        // the activity.
        register.init("orderList", activity, null);
        register.registerNormalEvent();
        post(0, new EventParam());
        assertTrue(activity.isFinishing());
    }
}
