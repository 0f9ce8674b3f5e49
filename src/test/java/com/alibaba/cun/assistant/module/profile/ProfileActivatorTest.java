/*
 * Robolectric tests of ProfileActivator. Setup starts the storage, network and announcement
 * activators and swaps HomeTabService for a proxy that records each tab passed to addTab. One test
 * posts two TabPlugin messages and checks that only the profile fragment's tab reaches addTab. The
 * other checks which provider is registered for the user-profile model type and answers the
 * announcement-list call through GatewayTesting. It then builds the "myInfoTopView" header from
 * the native view pool and waits for the announcement's title and short time to appear. The
 * depth-first find helper locates those texts in the header's view tree.
 */
package com.alibaba.cun.assistant.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.dynamic.provider.ProfileInfoProvider;
import com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModelHelper;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicUserProfileModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.BusinessAnnActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicNativeViewPool;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ProfileActivator's tabs, provider and header view with its announcement strip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileActivatorTest {

    /**
     * Handle returned by GatewayTesting.start. It is passed to GatewayTesting.answer to register a
     * canned reply for a named API.
     */
    private File answers;
    /**
     * Filled by the proxy below in call order. Tests read it to see which tabs ProfileActivator
     * asked to add.
     */
    private final List<HomeTabData> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<>();
        params.put("app-eng-name", "CuntaoPartner");
        new BusinessAnnActivator().start(params);
        // The proxy records addTab arguments and returns null for every method. Any HomeTabService
        // call that expects an object gets null, and one with a primitive return type would throw
        // on unboxing.
        BundlePlatform.registerGlobalService(HomeTabService.class, (HomeTabService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{HomeTabService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addTab")) {
                        added.add((HomeTabData) args[0]);
                    }
                    return null;
                }));
        // ProfileActivator starts last, after the proxy is registered, so the tabs it adds are
        // caught in added.
        new ProfileActivator().start(new HashMap<String, Object>());
    }

    @Test
    public void onlyTheProfileTabsAreAdded() throws Exception {
        BundlePlatform.postMessage(new TabPlugin("我的", null, NewProfileTabFragment.class.getName(), "profile", 3));
        // A plugin naming java.lang.Object with a different id and position must not be added.
        BundlePlatform.postMessage(new TabPlugin("x", null, "java.lang.Object", "x", 4));
        // This condition only turns true if a second tab arrives, so the wait gives a wrongly
        // accepted plugin time to show up. The assertion then requires exactly one tab.
        GatewayTesting.await(() -> added.size() > 1);
        assertEquals(1, added.size());
        assertEquals(NewProfileTabFragment.class, added.get(0).fragClass);
    }

    @Test
    public void headerViewShowsTheImportantAnnouncements() throws Exception {
        // ProfileInfoProvider must be the provider registered under the type name derived from
        // DynamicUserProfileModel.
        assertEquals(ProfileInfoProvider.class, ComponentEngine.getComponentProvider(DynamicModelHelper.getTypeName(DynamicUserProfileModel.class)));
        // Canned success reply for the announcement list: one item with an id, a title and a
        // publishTime.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.cunpartnernotice.list", "{\"api\":\"mtop.cuntao.wireless.cunpartnernotice.list\","
                + "\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":\"1\",\"items\":[{\"id\":\"5\",\"title\":\"年终结算安排\","
                + "\"publishTime\":\"2026-12-10 09:00:00\"}]}}");
        NewDynamicComponentData data = new NewDynamicComponentData();
        data.template = new NewDynamicComponentData.Template();
        // The template url selects which native view the pool builds; this name is used to get the
        // profile header.
        data.template.url = "myInfoTopView";
        final View header = DynamicNativeViewPool.getInstance().obtainView(RuntimeEnvironment.getApplication(), data);
        // The announcement list loads after the header is built, so the test waits until the title
        // text is in the tree.
        GatewayTesting.await(() -> find(header, "年终结算安排") != null);
        assertNotNull(find(header, "年终结算安排"));
        // The header must also show a separate text holding just the month-day part of the
        // answered publishTime.
        assertNotNull(find(header, "12-10"));
    }

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose whole
     * text equals the given string, or null if none does. A partial match does not count.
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
}
