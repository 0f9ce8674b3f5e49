/*
 * Exercises the Weex bundle after WeexApp has started every configured bundle. It covers routing
 * Weex URLs to CunWeexMainActivity or to the browser, the registered modules and components, the
 * popup dialog, and the toolbar menu adapter. Screen starts are observed through the recorded
 * next-started intents. Asynchronous results are waited for with WeexApp.await, which idles the
 * main looper between checks. All tests share the app field, and each builds its own activities.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSONObject;

import com.taobao.browser.BrowserActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.component.WXWaterMaskView;
import com.taobao.cun.bundle.foundation.cunweex.dialog.CunWeexPopupDialog;
import com.taobao.cun.ui.toolbar.core.CunMenuItemData;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunWeexActivatorTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WeexApp.start();
    }

    @Test
    public void aTrustedWeexUrlOpensTheWeexPageOnIt() throws Exception {
        // A wh_weex=true URL on a host the Weex route accepts; the next test uses another host
        // with the same flag, which is sent on to the browser.
        String page = "https://g.alicdn.com/app/page.js?wh_weex=true";
        BundlePlatform.route(app, page, null);
        // Routing may finish on a worker thread, so the test waits until an activity start has
        // been recorded.
        WeexApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CunWeexMainActivity.class.getName(), started.getComponent().getClassName());
        // The page URL travels as the intent's data, unchanged.
        assertEquals(Uri.parse(page), started.getData());

        // setup takes the activity through create, start and resume, so its fragment has been
        // added by the time it is looked up.
        CunWeexMainActivity activity = Robolectric.buildActivity(CunWeexMainActivity.class, started).setup().get();
        WeexPageFragment fragment = (WeexPageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WeexPageFragment.class.getName());
        assertEquals(page, fragment.getRenderUrl());
        // The fragment's view must be the first child of the root layout.
        assertEquals(fragment.getView(), ((ViewGroup) activity.findViewById(R.id.root_layout)).getChildAt(0));
    }

    @Test
    public void anUntrustedWeexUrlGoesToTheWebViewAndStaysThere() throws Exception {
        // Started directly with an intent, so the activity itself decides: it finishes at once and
        // hands the page to the browser.
        Intent intent = new Intent(app, CunWeexMainActivity.class).setData(Uri.parse("https://h5.example.com/p.js?wh_weex=true"));
        CunWeexMainActivity activity = Robolectric.buildActivity(CunWeexMainActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        WeexApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The browser's Weex URL filter must not send the page back to the Weex screen.
        assertFalse(Robolectric.buildActivity(BrowserActivity.class, started).setup().get().isFinishing());
        // Null here means setting up the browser started no further activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anyOtherUrlOnTheWeexRouteGoesToTheWebView() throws Exception {
        // A cunweex route that carries no Weex page still ends in the browser.
        BundlePlatform.route(app, "cunpartner://cunweex/main?from=test", null);
        WeexApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theModulesAndComponentsAreRegisteredAndAnswerACall() throws Exception {
        // Each name must resolve to a registered module, and a failure reports the missing name.
        for (String module : new String[] {"cunConfig", "cunWeexPopup", "cunImageUtil", "windvane", "navigator",
                "cunPermission", "cunLog", "cunweexenv", "BundlePlatform", "CunWeexRouteHelper", "mtop", "cunFeedback"}) {
            assertNotNull(module, WXSDKEngine.getModule(module));
        }
        // The component is looked up under exactly this registered tag.
        assertEquals(WXWaterMaskView.class, WXSDKEngine.getComponent("wastermaskview"));

        WXSDKInstance instance = new WXSDKInstance(app);
        // Under the release running mode set by WeexApp, the env module answers online.
        assertEquals("online", instance.callModule("cunweexenv", "getEnv"));
        // Registering a route filter returns the instance id as its handle, and passing the same
        // id back unregisters it and returns true.
        String id = (String) instance.callModule("CunWeexRouteHelper", "RegisteRouteFilter");
        assertEquals(instance.getInstanceId(), id);
        assertTrue((Boolean) instance.callModule("CunWeexRouteHelper", "UnRegisteRouteFilter", id));
    }

    @Test
    public void thePopupDialogShowsOnTheTopActivity() throws Exception {
        // Resumed just before the call; the dialog is expected on this activity.
        android.app.Activity top = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog("https://g.alicdn.com/pop.js?wh_weex=true", "{}");
        // The dialog is added under the CunWeexPopupDialog tag, which the wait polls for.
        WeexApp.await(() -> top.getFragmentManager().findFragmentByTag("CunWeexPopupDialog") != null);
    }

    @Test
    public void aPopupWithABackgroundColourTheParserRejectsStillShows() throws Exception {
        android.app.Activity top = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A background colour in a form the colour parser rejects; the dialog must still be shown
        // and have a view.
        new CunWeexPopupDialog.Builder().setWeexUrl("https://g.alicdn.com/pop.js?wh_weex=true")
                .setBackgroundColor("rgba(0,0,0,0.5)").build().show(top);
        WeexApp.await(() -> top.getFragmentManager().findFragmentByTag("CunWeexPopupDialog") != null);
        assertNotNull(top.getFragmentManager().findFragmentByTag("CunWeexPopupDialog").getView());
    }

    @Test
    public void thePopupShowsTheErrorTextWhenItsPageFailsToLoad() throws Exception {
        android.app.Activity top = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The loopback address on port 1 is expected to fail the page load, which drives the
        // dialog into its error state.
        BundlePlatform.getService(CunWeexService.class).showWeexPopupDialog("http://127.0.0.1:1/pop.js?wh_weex=true", "{}");
        WeexApp.await(() -> top.getFragmentManager().findFragmentByTag("CunWeexPopupDialog") != null);
        View root = top.getFragmentManager().findFragmentByTag("CunWeexPopupDialog").getView();
        View error = root.findViewById(R.id.cun_weex_view_dialog_error);
        // The error view turns visible asynchronously after the load fails, and by then the
        // progress view must be gone.
        WeexApp.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.cun_weex_view_dialog_progress).getVisibility());
    }

    @Test
    public void hasMenuWithoutTheShowKeyKeepsTheMenu() throws Exception {
        Intent intent = new Intent(app, CunWeexMainActivity.class).setData(Uri.parse("https://g.alicdn.com/app/page.js?wh_weex=true"));
        CunWeexMainActivity activity = Robolectric.buildActivity(CunWeexMainActivity.class, intent).setup().get();
        // One item is added before the adapter call. hasMenu with an empty JSON object, which has
        // no show key, must leave exactly that one item.
        activity.getCunToolbarHelper().addMenuItem(CunMenuItemData.newBuilder().setTitle("分享").build());
        AliWeex.getInstance().getConfig().navigationBarModuleAdapter.hasMenu(new WXSDKInstance(activity), new JSONObject());
        Toolbar toolbar = activity.findViewById(com.taobao.cun.ui.R.id.cun_actionbar);
        assertEquals(1, toolbar.getMenu().size());
    }
}
