/*
 * Boots BundlePlatform before each test with three supported schemes and cunpartner as the default
 * route scheme. It then reads bundles_config.json through the test class loader and drains the
 * main looper so that work posted by startup has run. The tests cover service lookup and message
 * delivery by class and by string key, and the parsing of an init scheduler's inner flows. Routing
 * is covered through an interceptor that rewrites the URL, context parameters inherited from the
 * opening page, method targets guarded by a condition, and the fail-safe for unmatched URLs.
 * Receivers and route callbacks append to one shared list that is compared as a whole.
 */
package com.taobao.cun.bundle.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventService;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventServiceImpl;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.bean.InitConfig;
import com.taobao.cun.bundle.framework.bean.InnerBundlesConfig;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterAction;
import com.taobao.cun.bundle.framework.router.RouterFailSafe;
import com.taobao.cun.bundle.framework.router.RouterMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The platform as the app starts it: bundles_config.json read and its bundles started, then
 * services, messages and routing through BundlePlatform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundlePlatformTest {
    private Application app;
    /**
     * Entries are appended in the order receivers and callbacks ran, and assertions compare the
     * whole list, so both order and count matter.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startPlatform() {
        app = RuntimeEnvironment.getApplication();
        BundleOption option = new BundleOption();
        option.supportScheme = new String[]{"http", "https", "cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        option.application = app;
        BundlePlatform.init(app, Executors.newCachedThreadPool(), null, option, null);
        BundlePlatform.initBundle("bundles_config.json", getClass().getClassLoader());
        // Ensures anything the bundle startup posted to the main thread has finished before a test
        // body runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheListedBundlesPastTheFailingOnesAndTheirServicesAnswerMessages() {
        AppEventService service = BundlePlatform.getService(AppEventService.class);
        // The lookup returns the implementation a bundle registered during boot.
        assertTrue(service instanceof AppEventServiceImpl);

        // Two receivers for one event, one keyed by message class and one by string key; the
        // expected list shows the class receiver's entry first.
        BundlePlatform.registerMessageReceiver(AppEventMessage.class, m -> results.add(m.getEventType()));
        BundlePlatform.registerMessageReceiver("APP##foreground", s -> results.add(s));
        service.notifyBackToForeground();
        // Delivery goes through the main looper, so it is drained before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(AppEventMessage.EVENT_ENTER_FOREGROUND, "APP##foreground"), results);
    }

    @Test
    public void innerFlowWithoutItsOwnLevelTakesTheBundleDefault() {
        // The inner flow states no level of its own, so the 3 asserted below comes from the
        // parser's default.
        InitConfig config = InitConfig.fromJson(JSON.parseObject("{\"app\":{},\"initScheduler\":[{\"action\":"
                + "\"boot\",\"inner-bundles\":[{\"flow-name\":\"inner\",\"bundles\":[{\"bundle-name\":\"b\"}]}]}]}"));
        InnerBundlesConfig inner = config.initScheduler.get(0).innerBundles.get(0);
        assertEquals(3, inner.level);
        assertEquals("b", inner.bundles.get(0).name);
    }

    @Test
    public void routeOpensTheActivityTargetAfterTheInterceptorRewroteTheUrl() {
        BundlePlatform.registerAction(new RouterAction("test/page", null, Activity.class.getName(), 0, null, null));
        BundlePlatform.registerRouteInterceptor(new RouteInterceptor() {
            public RouterMessage intercept(RouterMessage message) {
                // Only host old/page is rewritten; reParse swaps in the new URI, so the router
                // resolves test/page and its query from=old ends up as an intent extra.
                if ("old/page".equals(message.host)) {
                    message.reParse(android.net.Uri.parse("cunpartner://test/page?from=old"));
                }
                return message;
            }

            public int getType() {
                return TYPE_NORMAL;
            }
        });
        // old/page has no action registered, so it opens only because of the interceptor's
        // rewrite.
        BundlePlatform.route(app, "cunpartner://old/page", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("old", started.getStringExtra("from"));
    }

    @Test
    public void routedPageInheritsTheContextParametersOfThePageItIsOpenedFrom() {
        BundlePlatform.registerAction(new RouterAction("test/page", null, Activity.class.getName(), 0, null, null));
        // The opening page carries __contextKey {store:7, tab:home}, and the routed URL carries
        // its own URL-encoded __contextKey {tab:me}.
        Intent current = new Intent().putExtra("__contextKey", "{\"store\":\"7\",\"tab\":\"home\"}");
        Activity from = Robolectric.buildActivity(Activity.class, current).setup().get();
        BundlePlatform.route(from, "cunpartner://test/page?__contextKey=%7B%22tab%22%3A%22me%22%7D", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Worked merge: {store:7, tab:home} inherited plus {tab:me} from the URL gives store 7 and
        // tab me, so on a shared key the URL's value wins.
        assertEquals("7", JSON.parseObject(started.getStringExtra("__contextKey")).getString("store"));
        assertEquals("me", JSON.parseObject(started.getStringExtra("__contextKey")).getString("tab"));
    }

    @Test
    public void methodTargetRunsOnlyWhenItsConditionHolds() {
        ArrayList<String> conditions = new ArrayList<>(Arrays.asList("test/allowed"));
        // The target is named as class plus method, and the action lists condition test/allowed,
        // which resolves to Targets.allowed.
        BundlePlatform.registerAction(new RouterAction("test/method", null, Targets.class.getName() + ".answer", 0, null, conditions));
        BundlePlatform.registerCondition(new Condition("test/allowed", Targets.class.getName() + ".allowed", null));

        // The condition reads this flag, so flipping it between the two routes makes the first
        // call run answer and the second fail its condition.
        Targets.allow = true;
        BundlePlatform.route(app, "cunpartner://test/method?x=1", (state, data) -> results.add(state + ":" + data));
        Targets.allow = false;
        BundlePlatform.route(app, "cunpartner://test/method?x=2", (state, data) -> results.add(state + ":" + data));
        // The callbacks ran before this line with no looper idling: the first got SUCCESS with the
        // target's return value, the second CONDITION_FAILED with null data.
        assertEquals(Arrays.asList(RouteResultHandler.SUCCESS + ":answer 1", RouteResultHandler.CONDITION_FAILED + ":null"), results);
    }

    @Test
    public void unknownUrlGoesToTheFailSafe() {
        BundlePlatform.setRouterFailSafe(new RouterFailSafe() {
            @Override
            public void handleRouteFail(RouterMessage message, RouteResultHandler callback, String defaultScheme) {
                // Recording the URI shows the unmatched message reached the fail-safe, and the
                // null check below shows nothing was opened in its place.
                results.add(message.uri.toString());
            }
        });
        BundlePlatform.route(app, "cunpartner://no/such/page", null);
        assertEquals(Arrays.asList("cunpartner://no/such/page"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Route targets of the form Class.method(RouterMessage, InvokeCallback). */
    public static class Targets {
        /**
         * Static so the test can switch the condition between routes without holding the instance
         * the router calls.
         */
        static boolean allow;

        public Object answer(RouterMessage message, InvokeCallback callback) {
            // message.data holds the URL's query parameters, so ?x=1 yields "answer 1".
            return "answer " + message.data.get("x");
        }

        public Object allowed(RouterMessage message, InvokeCallback callback) {
            // The router runs the guarded target only when this returns true.
            return allow;
        }
    }
}
