/*
 * Checks a page's customer selection in the started app. It boots to the main tabs with a profile
 * that has a station and answers the customer query with three customers. It then calls the
 * CUNCustomerSelectHandler plugin's select action, which opens CustomerFilterActivity. It picks
 * two rows and confirms. After the select screen is torn down and the main looper idles, the page
 * callback must have received exactly one result naming the picked customers and not the third.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.alibaba.cun.assistant.module.customer.activity.CustomerFilterActivity;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.network.AnswerFolder;

/** A page's customer selection in the started app: the customers picked on the select screen come back to the page. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectAfterStartTest {
    /**
     * The customer query API; the test answers it with three customers.
     */
    private static final String QUERY = "mtop.cuntaoar.CustomerService.queryCustomers";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartPathTest.userAndPermissions(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void theTwoPickedCustomersReachThePage() throws Exception {
        StartPathTest.profile("tmallBestProfile", "\"tmStation\":{\"id\":5},");
        StartPathTest.bootToThePin(app);
        Activity tabs = StartPathTest.next(app, MainTabActivity.class);
        // Three customers: m1 张三, m2 李四 and m3 王五, with totalResultSize 3.
        GatewayTesting.answer(AnswerFolder.getFolder(), QUERY, "{\"api\":\"" + QUERY + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"totalResultSize\":\"3\",\"result\":[{\"mirrorId\":\"m1\",\"name\":\"张三\"},"
                + "{\"mirrorId\":\"m2\",\"name\":\"李四\"},{\"mirrorId\":\"m3\",\"name\":\"王五\"}]}}");

        final List<String> page = new ArrayList<>();
        // confirmText sets the label of the confirm button. Success and error both land in page;
        // an error is prefixed with "error".
        WVPluginManager.call(tabs, null, "CUNCustomerSelectHandler", "select", "{\"confirmText\":\"发券\"}", new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                page.add(result);
            }

            @Override
            public void error(String result) {
                page.add("error " + result);
            }
        });
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerFilterActivity.class.getName(), select.getComponent().getClassName());
        ActivityController<CustomerFilterActivity> controller = Robolectric.buildActivity(CustomerFilterActivity.class, select).setup();
        View root = controller.get().getWindow().getDecorView();
        // 王五 is the last row, so once it shows, the query answer has been loaded into the list.
        GatewayTesting.await(() -> SignedInApp.findText(root, "王五") != null);
        assertEquals("发券", SignedInApp.findText(root, "发券").getText().toString());
        // Picks m2 and m3 by clicking their rows, not the text views inside them.
        rowOf(SignedInApp.findText(root, "李四")).performClick();
        rowOf(SignedInApp.findText(root, "王五")).performClick();
        controller.get().findViewById(R.id.bt_confirm).performClick();
        assertTrue(controller.get().isFinishing());
        // The result reaches the page only after the select screen is destroyed and the main
        // looper has run.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.size());
        // The one result must name m2 and m3, and must not name m1, which was never picked.
        assertTrue(page.get(0), page.get(0).contains("m2") && page.get(0).contains("m3") && !page.get(0).contains("m1"));
    }

    /**
     * Climbs parent views from a text to the row that is a direct child of the RecyclerView. The
     * text must sit inside such a row.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
