/*
 * Drives the work bundle under Robolectric with canned gateway answers. Tab routes and posted tab
 * plugins are checked by recording calls on a proxy HomeTabService, bridge plugins are called
 * through WVPluginManager with a callback that records each answer, and started screens and
 * dialogs are read from Robolectric's shadows. setUp starts the app, points the gateway at an
 * empty answer folder, makes a plain FragmentActivity as the calling page and drains the
 * activities already started, so each test sees only what it starts itself. A test writes an API's
 * answer into the folder before the call that reads it.
 */
package com.alibaba.cun.assistant.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.module.market.fragment.MarketFragment;
import com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment;
import com.alibaba.cun.assistant.work.config.ConfigPreviewIntercept;
import com.alibaba.cun.assistant.work.config.PeiPeiPeiConfigurationManager;
import com.alibaba.cun.assistant.work.fragment.CunWebViewFragment;
import com.alibaba.cun.assistant.work.guide.MaskGuideActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.service.qrcode.QrcodeInterceptManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mtopsdk.network.AnswerFolder;

/** The work bundle's web and Weex tabs, the modules' tab routes, its bridge plugins and mask guide screen, the QR preview intercept and the update check routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkJobsTest {

    /**
     * Folder of canned gateway answers for this test.
     */
    private File answers;
    /**
     * Host activity handed to routes, bridge calls and fragment transactions.
     */
    private FragmentActivity page;
    /**
     * Every bridge answer in arrival order, prefixed "ok " or "error ".
     */
    private final List<String> answered = new ArrayList<>();
    /**
     * Callback handed to each bridge call; only success and error are overridden, and each appends
     * to answered, which call reads by index.
     */
    private final WVCallBackContext callback = new WVCallBackContext(null) {
        @Override
        public void success(String result) {
            answered.add("ok " + result);
        }

        @Override
        public void error(String result) {
            answered.add("error " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        WeexApp.start();
        answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // setup runs create, start and resume, so the page can host fragments.
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Drops the activities started while booting, so nextStarted later returns the screen the
        // test itself starts.
        SignedInApp.clearStarted();
    }

    @After
    public void tearDown() {
        // Only the update test sets this property; clearing it keeps it from staying set for later
        // tests in the same JVM.
        System.clearProperty("assistant.update");
    }

    /**
     * Makes one bridge call and waits for its answer. The size taken before the call picks out
     * this call's answer when earlier ones are already listed; with two earlier answers, before is
     * 2 and answered.get(2) is returned.
     */
    private String call(String plugin, String method, String params) throws Exception {
        int before = answered.size();
        assertTrue(WVPluginManager.call(page, null, plugin, method, params, callback));
        WeexApp.await(() -> answered.size() > before);
        return answered.get(before);
    }

    /**
     * Tabs passed to addTab and keys passed to switchTabByKey on the recording proxy, in call
     * order.
     */
    private final List<HomeTabData> added = new ArrayList<>();
    private final List<String> switched = new ArrayList<>();

    /**
     * Replaces the global HomeTabService with a proxy that only records. It must run before the
     * route or message whose tab calls are to be seen.
     */
    private void recordTabs() {
        BundlePlatform.registerGlobalService(HomeTabService.class, (HomeTabService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HomeTabService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addTab")) {
                        added.add((HomeTabData) args[0]);
                    } else if (method.getName().equals("switchTabByKey")) {
                        switched.add((String) args[0]);
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    } else if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    // Any other method returns false if its return type is boolean, and null
                    // otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    @Test
    public void webTabsAreAddedAsTheWebOrWeexPage() throws Exception {
        recordTabs();
        // Arguments are label, no icon, URL, key and index; this first URL is a plain page.
        BundlePlatform.postMessage(new TabPlugin("学习", null, "https://example.org/learn.html", "learn", 5));
        // Only this URL carries wh_weex=true, and the asserts below expect it to become a Weex
        // page fragment while the plain one becomes a web view fragment.
        BundlePlatform.postMessage(new TabPlugin("好货", null, "https://example.org/goods.html?wh_weex=true", "goods", 6));
        // Waits for both tabs, so indices 0 and 1 hold them in posting order.
        GatewayTesting.await(() -> added.size() > 1);
        assertEquals(CunWebViewFragment.class, added.get(0).fragClass);
        assertEquals(WeexPageFragment.class, added.get(1).fragClass);
    }

    @Test
    public void webTabShowsTheRightButtonItsUrlNames() throws Exception {
        String url = com.taobao.cun.CunAppContext.getAwpUrl("/learn.html") + "?_titleBar=true&rightText=%E8%A7%84%E5%88%99&targetUrl=cunpartner%3A%2F%2Fprofile%2Fabout";
        // The URL is passed as the fragment's tag; commitNow attaches the fragment at once, so its
        // views exist for the lookups below.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CunWebViewFragment(), url).commitNow();
        String loaded = ((com.taobao.browser.BrowserHybridWebView) page.findViewById(com.alibaba.cun.assistant.work.base.R.id.customer_webview)).getUrl();
        // The loaded URL may carry extra query parameters, so only its prefix is checked.
        assertTrue(loaded, loaded != null && loaded.startsWith(com.taobao.cun.CunAppContext.getAwpUrl("/learn.html")));
        android.widget.TextView right = page.findViewById(com.alibaba.cun.assistant.work.base.R.id.customer_webview_rightbutton);
        assertEquals("规则", right.getText().toString());
        // Clicking follows targetUrl, which is expected to start the about screen.
        right.performClick();
        assertEquals("com.alibaba.cun.assistant.module.profile.activity.AboutActivity", SignedInApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tabRoutesSwitchToTheirModulesTab() throws Exception {
        recordTabs();
        // The expected switched list is in route order, and each key is the class name of that
        // module's tab fragment.
        for (String route : new String[]{"customer/list", "marketing/base", "user/base"}) {
            BundlePlatform.route(page, "cunpartner://" + route, null);
        }
        WeexApp.await(() -> switched.size() == 3);
        assertEquals(Arrays.asList(CustomerTabFragment.class.getName(), MarketFragment.class.getName(),
                NewProfileTabFragment.class.getName()), switched);
    }

    @Test
    public void theScannedPreviewRouteRebuildsTheMarketTab() throws Exception {
        recordTabs();
        // from=qrcode marks the preview as coming from a scan; the market tab is expected to be
        // added anew rather than just switched to.
        BundlePlatform.route(page, "cunpartner://marketing/preview?from=qrcode", null);
        WeexApp.await(() -> !added.isEmpty());
        assertEquals(MarketFragment.class, added.get(0).fragClass);
    }

    @Test
    public void maskGuideShowsItsImagesOnce() throws Exception {
        // Without a guideKey or image list, the handler answers with an error.
        assertTrue(call("CUNMaskGuideHandler", "getCunAppPermissions", "{}").startsWith("error "));
        // With a key and two images, the handler answers ok and starts the guide screen.
        assertTrue(call("CUNMaskGuideHandler", "getCunAppPermissions", "{\"guideKey\":\"g1\",\"imageUrlList\":[\"a.png\",\"b.png\"]}").startsWith("ok "));
        Intent guide = SignedInApp.nextStarted();
        assertEquals(MaskGuideActivity.class.getName(), guide.getComponent().getClassName());
        ActivityController<MaskGuideActivity> screen = Robolectric.buildActivity(MaskGuideActivity.class, guide).setup();
        // One click per image: the screen is finishing only after the second of its two images is
        // clicked.
        screen.get().findViewById(com.alibaba.cun.assistant.work.base.R.id.cun_activity_mask_guide_img).performClick();
        screen.get().findViewById(com.alibaba.cun.assistant.work.base.R.id.cun_activity_mask_guide_img).performClick();
        assertTrue(screen.get().isFinishing());

        // The same key again, even with another image list, must start no screen, so each key's
        // guide is shown once.
        call("CUNMaskGuideHandler", "getCunAppPermissions", "{\"guideKey\":\"g1\",\"imageUrlList\":[\"a.png\"]}");
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void permissionAndPrinterBridgesAnswerThePage() throws Exception {
        // fromRemote true makes the handler ask the gateway, so this API's answer is written
        // before the call.
        String api = "mtop.cun.wireless.cunpartner.app.applications.permissions.get";
        GatewayTesting.answer(answers, api, "{\"api\":\"" + api + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"modules\":[{\"name\":\"gis_home\",\"moduleItems\":[{\"name\":\"message\"}]}]}}");
        String permissions = call("CUNUserPermissionHandler", "getCunAppPermissions", "{\"fromRemote\":\"true\"}");
        assertTrue(permissions, permissions.startsWith("ok ") && permissions.contains("gis_home"));

        // No printer is bound in this test, and the printer bridge is expected to answer false.
        String printer = call("PosPrinter", "isPrintingAvailable", "{}");
        assertTrue(printer, printer.startsWith("ok ") && printer.contains("false"));
    }

    @Test
    public void aScannedPreviewCodeTurnsOnConfigPreview() throws Exception {
        // The preview intercept may not be in the manager's list yet when the test begins, so poll
        // until it is there.
        WeexApp.await(() -> {
            for (QrcodeResultIntercept intercept : QrcodeInterceptManager.getQrcodeInterceptManager().getInterceptList()) {
                if (intercept instanceof ConfigPreviewIntercept) {
                    return true;
                }
            }
            return false;
        });
        // Hands the scanned URL to every registered intercept, as a scan result would be; only the
        // preview flag is checked afterwards.
        for (QrcodeResultIntercept intercept : QrcodeInterceptManager.getQrcodeInterceptManager().getInterceptList()) {
            intercept.doIntercept("https://example.org/config?preview=true");
        }
        assertTrue(PeiPeiPeiConfigurationManager.getInstance().isPreview());
    }

    @Test
    public void updateCheckOffersTheVersionTheSettingsGive() throws Exception {
        System.setProperty("assistant.update", "99.0.0");
        BundlePlatform.route(page, "cunpartner://update/checkUpdate", null);
        WeexApp.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(SignedInApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "99.0.0") != null);
        ShadowDialog.getLatestDialog().dismiss();
        // reset clears the shadow's latest dialog, so the next await waits for a new dialog and
        // not for this one.
        ShadowDialog.reset();

        // a mini program may ask for a background check, fewer times a day than its limit
        BundlePlatform.route(page, "cunpartner://update/checkUpdate/miniapp?checkTimes=2", null);
        // The first mini program check within the limit shows the dialog.
        WeexApp.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.reset();
        // A second request with the same checkTimes=2 must not show one.
        BundlePlatform.route(page, "cunpartner://update/checkUpdate/miniapp?checkTimes=2", null);
        // This await waits for a dialog that must not come; it has to end without failing for the
        // null assertion to run.
        GatewayTesting.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
