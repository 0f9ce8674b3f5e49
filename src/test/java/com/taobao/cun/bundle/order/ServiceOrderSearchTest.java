/*
 * Drives the service-order search activity under Robolectric, with gateway replies taken from
 * canned answers. setUp starts storage, network, tracing and both account services before any
 * activity is built, and tearDown stops the TB account service again. The first test follows one
 * pick from start to finish: typed text brings gateway suggestions, a clicked suggestion starts
 * the order-list intent, and the picked name then shows in the history of a second activity
 * instance. The second test checks how the keyboard search action trims input and ignores blank
 * input.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.order.custom.CTOrderListActivity;
import com.taobao.cun.bundle.order.search.ServiceOrderSearchActivity;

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

/** The service-order search screen: suggestions from the gateway, history, and the list page it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderSearchTest {

    /**
     * Folder returned by GatewayTesting.start. Each test passes it to GatewayTesting.answer to set
     * the reply for one API name.
     */
    private File answers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        // The single "app-spmA" entry is copied into a HashMap, so the activator gets a mutable
        // map rather than the immutable singletonMap.
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        AccountBundleDelegate.init();
        // Started here with a null argument and paired with the stop in tearDown.
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
    }

    @After
    public void tearDown() {
        AccountTBServiceImpl.stop();
    }

    @Test
    public void suggestionsComeFromTheGatewayAndAPickedVillagerIsRememberedAndSearched() throws Exception {
        // The canned reply holds one customer whose mirrorId is m1. That mirrorId, not the numeric
        // id 1, is what the started intent must carry.
        GatewayTesting.answer(answers, "mtop.cuntaoar.customerservice.querysimplecustomers", "{\"api\":\"mtop.cuntaoar.customerservice.querysimplecustomers\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[{\"name\":\"张三\",\"mobile\":\"138****0001\",\"id\":\"1\",\"mirrorId\":\"m1\"}]}}");
        ServiceOrderSearchActivity activity = Robolectric.buildActivity(ServiceOrderSearchActivity.class).setup().get();
        View history = activity.findViewById(R.id.serviceorder_search_history_zone);
        ListView suggestions = (ListView) activity.findViewById(R.id.serviceorder_search_suggestion);
        // Before any text is typed, the history zone shows and the suggestion list is gone.
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, suggestions.getVisibility());

        ((EditText) activity.findViewById(R.id.serviceorder_search_input)).setText("张");
        // Typing a single character is enough to trigger the lookup. The adapter fills only after
        // the reply, so the test awaits a non-empty adapter before checking that the two zones
        // have swapped visibility.
        GatewayTesting.await(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        // getView with a null convertView builds a new row for position 0, so its mobile text can
        // be read straight from the adapter.
        View item = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("138****0001", ((TextView) item.findViewById(R.id.serviceorder_search_suggestion_mobile)).getText().toString());

        // Clicking the row must start CTOrderListActivity with the customer's mirrorId as the
        // villagerMirrorId extra.
        item.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CTOrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("m1", list.getStringExtra("villagerMirrorId"));

        // the picked villager is in the history of the next search
        ServiceOrderSearchActivity again = Robolectric.buildActivity(ServiceOrderSearchActivity.class).setup().get();
        // One pick yields exactly one TextView child in the chip group. The clear button removes
        // the chips at once, with no looper idle before the check.
        ViewGroup chips = (ViewGroup) again.findViewById(R.id.serviceorder_search_history);
        assertEquals(1, chips.getChildCount());
        assertEquals("张三", ((TextView) chips.getChildAt(0)).getText().toString());
        again.findViewById(R.id.serviceorder_search_history_clear).performClick();
        assertEquals(0, chips.getChildCount());
    }

    @Test
    public void theSearchKeySearchesByKeywordTrimmedAndBlankTextStays() throws Exception {
        ServiceOrderSearchActivity activity = Robolectric.buildActivity(ServiceOrderSearchActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.serviceorder_search_input);
        // Whitespace-only text with IME_ACTION_SEARCH starts nothing, so the shadow reports no
        // next activity.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Surrounding spaces are stripped, so " 李四 " arrives as "李四" in queryString. The flag is
        // tested bitwise because other flags may be set as well.
        input.setText(" 李四 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("李四", list.getStringExtra("queryString"));
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
