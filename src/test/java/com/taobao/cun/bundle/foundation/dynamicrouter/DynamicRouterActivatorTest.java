/*
 * Checks that the dynamic router runs a URL's rule conditions before or instead of routing it.
 * setUp starts the storage, dynamic-router and biz activators and registers five page actions that
 * all resolve to plain Activity. It then sends the JSON rule list through the bundle's own apply
 * route and idles the main looper, so every test begins with the rules in place. Each condition
 * carries an id, a type and JSON data whose next field names the condition to run after it, or
 * __success__ / __failed__. The route helper then reports which activity, if any, was started.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.framework.router.RouterAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicRouterActivatorTest {

    /**
     * Four rules keyed by URI path: shop/page shows a toast, guide/page runs a weex condition,
     * closed/page shows a toast whose next is __failed__, and linked/page chains router condition
     * r, which goes on to p on success, which ends in __success__. Each condition's data is a JSON
     * object held inside a JSON string, hence the doubled escaping.
     */
    private static final String RULES = "["
            + "{\"rule\":{\"uri\":\"shop/page\"},\"conditions\":[{\"id\":\"t\",\"type\":\"toast\",\"data\":\"{\\\"tip\\\":\\\"hello shop\\\"}\"}]},"
            + "{\"rule\":{\"uri\":\"guide/page\"},\"conditions\":[{\"id\":\"w\",\"type\":\"weex\",\"data\":\"{\\\"url\\\":\\\"https://m.example/guide.js?wh_weex=true\\\"}\"}]},"
            + "{\"rule\":{\"uri\":\"closed/page\"},\"conditions\":[{\"id\":\"t\",\"type\":\"toast\",\"data\":\"{\\\"tip\\\":\\\"closed\\\",\\\"next\\\":\\\"__failed__\\\"}\"}]},"
            + "{\"rule\":{\"uri\":\"linked/page\"},\"conditions\":[" + router("r", "cunpartner://dynamic_router/apply", "p") + ","
            + router("p", "cunpartner://other/page?from=rule", "__success__") + "]}"
            + "]";

    private Application app;

    /**
     * Builds one router condition whose failure always leads to __failed__. For example
     * router("p", url, "__success__") yields {"id":"p","type":"router","data":"{\"url\":...,
     * \"routeSuccessNext\":\"__success__\", ...}"}.
     */
    private static String router(String id, String url, String next) {
        return "{\"id\":\"" + id + "\",\"type\":\"router\",\"data\":\"{\\\"url\\\":\\\"" + url
                + "\\\",\\\"routeSuccessNext\\\":\\\"" + next + "\\\",\\\"routeFailureNext\\\":\\\"__failed__\\\"}\"}";
    }

    @Before
    public void setUp() throws Exception {
        // The biz activator supplies the weex condition type that the guide/page rule uses.
        app = FoundationTestSupport.start(new StorageActivator(), new DynamicRouterActivator(),
                new com.alibaba.taobao.cun.dynamicrouter.DynamicRouterBizActivator());
        // Every page used by the rules or the tests is registered against Activity, so a route
        // that goes through yields a startable intent; other/page is both p's target and the page
        // with no rule.
        for (String page : new String[] {"shop/page", "closed/page", "other/page", "guide/page", "linked/page"}) {
            BundlePlatform.registerAction(new RouterAction(page, null, Activity.class.getName(), 0, null, null));
        }
        // The rules arrive through the bundle's own route, as the boot screen and dialog bundles send them.
        BundlePlatform.router(app, "cunpartner://dynamic_router/apply?config=" + Uri.encode(RULES));
        // Idling lets the apply route finish loading the rules before any test routes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Routes from the application context, drains the main looper so queued condition work runs,
     * and returns the next recorded started intent, or null when nothing opened.
     */
    private Intent route(String url) {
        BundlePlatform.route(app, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMatchingUrlRunsTheRulesOperationsThenRoutesOnce() {
        Intent started = route("cunpartner://shop/page?id=7");
        // The toast condition ran before the page opened.
        assertEquals("hello shop", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        // operations that finish at once end the check synchronously: the route runs once
        assertNull(shadowOf(app).getNextStartedActivity());
        // A single toast shows the toast condition ran once, not once per route attempt.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anOperationEndingInFailureStopsTheRoute() {
        // A null intent means the __failed__ next cancelled the original route, even though its
        // toast still showed.
        assertNull(route("cunpartner://closed/page"));
        assertEquals("closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routerOperationsThatRouteGoOnByTheirSuccessNext() {
        // an action that runs, then a page that opens: both count as routed
        assertEquals("7", route("cunpartner://linked/page?id=7").getStringExtra("id"));
        // The intent from condition p carries its URL query, from=rule, as an extra.
        assertEquals("rule", shadowOf(app).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void aUrlMatchingNoRuleRoutesAsBefore() {
        // A URL with no rule starts its page normally and shows no toast.
        Intent started = route("cunpartner://other/page");
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBizBundlesWeexOperationOpensItsPageFirstAndHoldsTheRoute() {
        // Routing from a real activity lets Robolectric record the for-result start on that
        // activity.
        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        BundlePlatform.route(from, "cunpartner://guide/page", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The weex condition opens its page for a result, with the rule's script URL as the intent
        // data.
        Intent weex = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(com.taobao.cun.bundle.foundation.cunweex.CunWeexMainActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("https://m.example/guide.js?wh_weex=true", weex.getDataString());
        // The for-result start also appears in the plain started list, so it is removed there
        // before checking that nothing else opened.
        assertEquals(weex, shadowOf(from).getNextStartedActivity());
        assertNull("the guide page waits for the weex page's result", shadowOf(from).getNextStartedActivity());
    }
}
