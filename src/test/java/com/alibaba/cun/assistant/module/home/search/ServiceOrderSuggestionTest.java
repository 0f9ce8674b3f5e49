/*
 * Signs in a store through SignedInApp, permits only the service-order search, opens search/base
 * and types into the search box. While no customer reply is recorded, the suggestion list stays
 * GONE. Once the customers API answers with one match, the list shows it. The test runs under a
 * plain Application, with SignedInApp providing the answers folder.
 */
package com.alibaba.cun.assistant.module.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * search/base with a signed-in store (its own class: the sign-in lives in statics): the
 * service-order tab suggests the station's customers from the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderSuggestionTest {
    /**
     * Gateway API for module permissions; only ordersearch is allowed here.
     */
    private static final String PERMISSIONS = "mtop.cun.wireless.cunpartner.app.applications.permissions.get";
    /**
     * Gateway API for the station's customers; its reply is recorded only after the first query.
     */
    private static final String CUSTOMERS = "mtop.cuntaoar.customerservice.querysimplecustomers";

    @Test
    public void aSignedInStoreGetsItsCustomersAsSuggestions() throws Exception {
        // Returns the folder where gateway replies for this signed-in app are recorded.
        File answers = SignedInApp.start();
        Application app = RuntimeEnvironment.getApplication();
        GatewayTesting.answer(answers, PERMISSIONS, "{\"api\":\"" + PERMISSIONS + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"modules\":[{\"name\":\"search_main\",\"moduleItems\":[{\"name\":\"ordersearch\"}]}]}}");
        ModulePermissionManager.getInstance().updateModulePermissionToLocal();
        GatewayTesting.await(() -> ModulePermissionManager.getInstance().checkModulePermission("search_main", "ordersearch"));
        BundlePlatform.route(app, "cunpartner://search/base", null);
        CunPartnerSearchActivity search = Robolectric.buildActivity(CunPartnerSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        H5App.idle();
        SearchView box = search.findViewById(R.id.cunpartner_search_view);
        ListView list = search.findViewById(R.id.home_service_order_search_suggestion);

        // no customers: the history stays
        box.setQuery("张", false);
        H5App.idle();
        assertEquals(View.GONE, list.getVisibility());

        // One customer is returned, so exactly one suggestion is expected.
        GatewayTesting.answer(answers, CUSTOMERS, "{\"api\":\"" + CUSTOMERS + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":[{\"id\":\"1\",\"name\":\"张三\",\"mobile\":\"13800000000\"}]}}");
        box.setQuery("张三", false);
        // The lookup is asynchronous, so the test polls until the list appears.
        GatewayTesting.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(SignedInApp.findText(list, "张三") != null);
    }
}
