/*
 * Checks two customer tab behaviours without a login. The setup starts the gateway test folder,
 * storage, network, the account bundle and the customer bundle, but never signs in. With a query
 * answer ready, the tab must still show its not-signed-in notice. The shared multiple-select
 * helper, given a new list, must keep only selections that are still in it.
 */
package com.alibaba.cun.assistant.module.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.customer.activity.CustomActivity;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/** The customer tab asks for a sign-in before it queries; a selection keeps only customers still listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerTabTest {

    private static final String QUERY_API = "mtop.cuntaoar.CustomerService.queryCustomers";

    private File answers;

    @Before
    public void setUp() throws Exception {
        // GatewayTesting.start returns the folder that later answers are written to.
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        // The bundles start in order: storage and network first, then the account delegate and
        // service, and last the customer bundle that uses them. No login call follows, so the
        // account stays signed out.
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        new CustomerActivator().start(new HashMap<String, Object>());
    }

    @Test
    public void tabAsksToSignInBeforeQueryingCustomers() throws Exception {
        // A valid query answer is stored, so the notice below comes from the missing sign-in and
        // not from a failed or empty query.
        GatewayTesting.answer(answers, QUERY_API, "{\"api\":\"" + QUERY_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"totalResultSize\":\"1\",\"result\":[{\"mirrorId\":\"m1\",\"name\":\"张三\"}]}}");
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // The tab fragment is the first fragment of CustomActivity once setup() has run.
        CustomerTabFragment fragment = (CustomerTabFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TextView notice = fragment.getView().findViewById(R.id.customer_notice_tv);
        assertEquals("未登录", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void selectionDropsCustomersNoLongerListed() {
        // getInstance returns one shared helper, so selections made here live in that single
        // instance.
        CustomerMultipleSelectHelper helper = CustomerMultipleSelectHelper.getInstance();
        SimpleCustomerQueryData.CustomersResult a = customer("a");
        SimpleCustomerQueryData.CustomersResult b = customer("b");
        helper.putCustomerSelected(a, true);
        helper.putCustomerSelected(b, true);
        // The new list holds a fresh object for "a", not the selected instance. Because "a" stays
        // selected, the helper matches customers by something other than object identity, while
        // "b" is dropped.
        helper.diffAndUpdateSelectedData(Arrays.asList(customer("a")));
        assertTrue(helper.isCustomerSelected(customer("a")));
        assertEquals(1, helper.getSelectedCustomer().size());
    }

    /**
     * Only the mirror id is set, so it is the only field the selection can match on here.
     */
    private static SimpleCustomerQueryData.CustomersResult customer(String id) {
        SimpleCustomerQueryData.CustomersResult result = new SimpleCustomerQueryData.CustomersResult();
        result.setMirrorId(id);
        return result;
    }
}
