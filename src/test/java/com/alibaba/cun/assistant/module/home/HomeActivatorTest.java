/*
 * Starts the home module on a Robolectric application and checks what HomeActivator puts in place:
 * the QR-code handler service, the WindVane bridge plugins, the dynamic component provider, the
 * tabs it accepts and the announcement views. setUp starts storage, network and the announcement
 * bundle first, then registers a proxy HomeTabService that records tab calls into two shared
 * lists, and only then starts HomeActivator. Gateway answers are JSON files in a folder from
 * GatewayTesting. A test writes a file to give an API an answer, and deletes one to make that API
 * fail.
 */
package com.alibaba.cun.assistant.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.module.home.annunciation.AnnController;
import com.alibaba.cun.assistant.module.home.dynamic.provider.AnnNoticeProvider;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.goodGuide.GoodGuideTabFragment;
import com.alibaba.cun.assistant.module.home.jsbridge.CunPrinterPlugin;
import com.alibaba.cun.assistant.module.home.jsbridge.PartnerShareImagePlugin;
import com.alibaba.cun.assistant.module.home.qrcode.CunPartnerQrcodeHandlerService;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicAnnNoticeModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.BusinessAnnActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.service.qrcode.internal.QrcodeHandlerService;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModelHelper;
import com.taobao.cun.ui.dynamic.DynamicNativeViewPool;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.DynamicNativeView;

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

/** What HomeActivator registers, the tabs it lets in, and its announcement panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeActivatorTest {

    /**
     * Folder of canned gateway answers, one JSON file per API name. An API with no file here gets
     * a failed call.
     */
    private File answers;
    /**
     * Tab data passed to the recording HomeTabService's addTab, in call order.
     */
    private final List<HomeTabData> added = new ArrayList<>();
    /**
     * Tags passed to hideTabViewByTag, in call order.
     */
    private final List<String> hidden = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Points the network layer at the answer folder before the network bundle starts, so every
        // gateway call in these tests reads from it.
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<>();
        // The announcement bundle reads the app's English name from its start parameters.
        params.put("app-eng-name", "CuntaoPartner");
        new BusinessAnnActivator().start(params);
        // Registered before HomeActivator starts, so any tab work the activator does from then on
        // reaches the recording lists rather than a real tab bar.
        BundlePlatform.registerGlobalService(HomeTabService.class, recordingTabs());
        new HomeActivator().start(new HashMap<String, Object>());
    }

    @Test
    public void startRegistersThePluginsServiceAndProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The QR-code handler lookup must give the home module's partner handler, not some other
        // implementation.
        assertTrue(BundlePlatform.getService(QrcodeHandlerService.class) instanceof CunPartnerQrcodeHandlerService);
        assertTrue(WVPluginManager.createPlugin("CUNPrinter", context, null) instanceof CunPrinterPlugin);
        assertTrue(WVPluginManager.createPlugin("CunpartnerShare", context, null) instanceof PartnerShareImagePlugin);
        // These three bridge names are only checked to resolve to some plugin, whatever its class.
        for (String name : new String[]{"CUNSelectVideoHandler", "CUNTakeCropPhotoHandler", "CPTGISMapHandler"}) {
            assertTrue(name, WVPluginManager.createPlugin(name, context, null) != null);
        }
        // Announcement-notice models must map, through their dynamic type name, to the provider
        // that builds their view.
        assertEquals(AnnNoticeProvider.class, ComponentEngine.getComponentProvider(DynamicModelHelper.getTypeName(DynamicAnnNoticeModel.class)));
    }

    @Test
    public void onlyWhitelistedTabsAreAddedAndTheGoodGuideTabHidesMessages() throws Exception {
        // A tab whose fragment is the home tab's class is one the activator lets through to
        // addTab.
        BundlePlatform.postMessage(new TabPlugin("首页", null, HomeTabFragment.class.getName(), "home", 0));
        // A tab naming an arbitrary class such as Object must be turned away.
        BundlePlatform.postMessage(new TabPlugin("x", null, "java.lang.Object", "x", 1));
        // Gives the second message time to be handled. The test passes only if this wait ends
        // without a second tab being added.
        GatewayTesting.await(() -> added.size() > 1);
        assertEquals(1, added.size());
        assertEquals(HomeTabFragment.class, added.get(0).fragClass);
        assertTrue(hidden.isEmpty());

        // Letting the good-guide tab in also makes the activator hide another tab.
        BundlePlatform.postMessage(new TabPlugin("好物", null, GoodGuideTabFragment.class.getName(), "guide", 2));
        GatewayTesting.await(() -> !hidden.isEmpty());
        // The hidden tab is identified by the message tab fragment's full class name, used as its
        // tag.
        assertEquals("com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment", hidden.get(0));
    }

    @Test
    public void announcePanelListsTheStoresAnnouncementsOrSaysThereAreNone() throws Exception {
        NewDynamicComponentData data = new NewDynamicComponentData();
        data.template = new NewDynamicComponentData.Template();
        // The template URL "announceList" is what picks the announcement panel out of the native
        // view pool.
        data.template.url = "announceList";
        Context context = RuntimeEnvironment.getApplication();

        // No answer file exists yet for the notice list, so this panel's load fails.
        final View failed = DynamicNativeViewPool.getInstance().obtainView(context, data);
        // A failed load must hide the list and show the empty view instead.
        GatewayTesting.await(() -> failed.findViewById(R.id.store_message_view_holder_recycler_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.store_message_empty_view).getVisibility());

        // One item with an SOP icon and a single text part. A panel obtained after this answer is
        // written must list exactly that one item.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":\"1\",\"items\":[{\"id\":\"9\",\"title\":\"SOP 更新\","
                + "\"iconType\":{\"code\":\"SOP\"},\"multiTypeContent\":[{\"type\":\"TEXT\",\"value\":\"新流程\"}]}]}}");
        final View shown = DynamicNativeViewPool.getInstance().obtainView(context, data);
        final RecyclerView list = shown.findViewById(R.id.store_message_view_holder_recycler_view);
        GatewayTesting.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.store_message_empty_view).getVisibility());
    }

    @Test
    public void aPooledPanelGoesToOneNativeViewOnly() {
        Context context = RuntimeEnvironment.getApplication();
        NewDynamicComponentData panel = new NewDynamicComponentData();
        panel.template = new NewDynamicComponentData.Template();
        panel.template.url = "announceList";
        NewDynamicComponentData other = new NewDynamicComponentData();
        other.template = new NewDynamicComponentData.Template();
        other.template.url = "unknown";
        // The first view renders the panel and then switches to an unknown template, which gives
        // the panel's view up.
        DynamicNativeView first = new DynamicNativeView(context);
        first.renderView(panel);
        first.renderView(other);
        DynamicNativeView second = new DynamicNativeView(context);
        second.renderView(panel);
        DynamicNativeView third = new DynamicNativeView(context);
        third.renderView(panel);
        // The second and third views each get exactly one child, and not the same child. A pooled
        // panel view is never attached to two native views at once.
        assertEquals(1, second.getChildCount());
        assertEquals(1, third.getChildCount());
        assertTrue(second.getChildAt(0) != third.getChildAt(0));
    }

    @Test
    public void headlineShowsTheCachedAnnouncementsWhenTheGatewayFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first controller loads while the gateway answers with one announcement, which lets
        // that answer be cached.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"items\":[{\"id\":\"3\",\"title\":\"春耕补贴发放\"}]}}");
        AnnController online = new AnnController();
        final View first = online.getContent(context);
        online.loadData(false);
        GatewayTesting.await(() -> find(first, "春耕补贴发放") != null);
        assertTrue(find(first, "春耕补贴发放") != null);

        // With the answer file gone the call fails, so the second controller can only show the
        // title from what the first load stored.
        assertTrue(new File(answers, "mtop.cuntao.wireless.cunpartnernotice.list.json").delete());
        AnnController offline = new AnnController();
        final View second = offline.getContent(context);
        offline.loadData(false);
        GatewayTesting.await(() -> find(second, "春耕补贴发放") != null);
        assertTrue(find(second, "春耕补贴发放") != null);

        // no announcements from the gateway: the strip says so
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"items\":[]}}");
        AnnController empty = new AnnController();
        final View third = empty.getContent(context);
        empty.loadData(true);
        GatewayTesting.await(() -> third.findViewById(R.id.home_annunciation_error_tv).getVisibility() == View.VISIBLE);
        assertEquals("暂无公告", ((TextView) third.findViewById(R.id.home_annunciation_error_tv)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string. Returns null when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HomeTabService recordingTabs() {
        // A dynamic proxy stands in for the tab service. It records the first argument of addTab
        // and hideTabViewByTag, and does nothing for any other method.
        return (HomeTabService) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HomeTabService.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addTab")) {
                        added.add((HomeTabData) args[0]);
                    } else if (method.getName().equals("hideTabViewByTag")) {
                        hidden.add((String) args[0]);
                    }
                    return null;
                });
    }
}
