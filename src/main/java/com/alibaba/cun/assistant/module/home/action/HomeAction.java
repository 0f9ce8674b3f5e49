/*
 * Router actions for the home module: each @BundleAction method is bound to one URI and moves the
 * user between the store home, map and good-guide screens. Tab actions first pop the activity
 * stack back to the main activity, then ask HomeTabService to hide, show or switch tabs keyed by
 * fragment class name. Page actions instead route a cunpartner URL that opens a fragment on its
 * own page above the current stack.
 */
package com.alibaba.cun.assistant.module.home.action;

import android.content.Intent;
import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.goodGuide.GoodGuideTabFragment;
import com.alibaba.cun.assistant.module.home.map.MapTabFragment;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.util.UrlBuilder;

@Keep
public class HomeAction {

    @BundleAction(uri = "home/list")
    public void jumpToHomePage(RouterMessage message, InvokeCallback callback) {
        // Popping first leaves the main activity on top, so the tab switch that follows is what
        // the user sees.
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(HomeTabFragment.class.getName(), null);
    }

    @BundleAction(uri = "gismap/common")
    public void jumpToMapOnNewPage(RouterMessage message, InvokeCallback callback) {
        // Builds a URL with scheme cunpartner, host cun/fragment and the map fragment's class name
        // as fragmentClassName, then routes it from the top activity so the map opens as a
        // separate page, not as a tab.
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setScheme("cunpartner").setHost("cun/fragment");
        urlBuilder.addParam("fragmentClassName", MapTabFragment.class.getName());
        BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(), urlBuilder.build(), null);
    }

    @BundleAction(uri = "shopguide/newPage")
    public void jumpToGoodGuideOnNewPage(RouterMessage message, InvokeCallback callback) {
        // Same as the map page route but with the good-guide fragment; jumpToGoodGuide also comes
        // here when the bottom bar is to be hidden.
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setScheme("cunpartner").setHost("cun/fragment");
        urlBuilder.addParam("fragmentClassName", GoodGuideTabFragment.class.getName());
        BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(), urlBuilder.build(), null);
    }

    @BundleAction(uri = "gismap/base")
    public void jumpToGisMapPage(RouterMessage message, InvokeCallback callback) {
        // Swaps the bottom tabs: the store home tab is hidden and the map tab shown before
        // switching to it; jumpToMyStorePage does the reverse.
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(HomeTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).displayTabViewByTag(MapTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(MapTabFragment.class.getName(), null);
    }

    @BundleAction(uri = "shopguide/base")
    public void jumpToGoodGuide(RouterMessage message, InvokeCallback callback) {
        // Only the exact string true for hideBottomBar opens the guide on a new page; null data, a
        // missing key or any other value, e.g. TRUE, falls through to the tab.
        if (message.data != null && (message.data.containsKey("hideBottomBar") && "true"
            .equals(message.data.get("hideBottomBar")))) {
            jumpToGoodGuideOnNewPage(message, callback);
            return;
        }
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(GoodGuideTabFragment.class.getName(), null);
    }

    @BundleAction(uri = "gismap/store")
    public void jumpToMyStorePage(RouterMessage message, InvokeCallback callback) {
        // The extra needBackToMap=true reaches the home tab through switchTabByKey; every other
        // switch here passes null.
        Intent intent = new Intent();
        intent.putExtra("needBackToMap", "true");
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(MapTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).displayTabViewByTag(HomeTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(HomeTabFragment.class.getName(), intent);
    }

    @BundleAction(uri = "home/displayStore")
    public void displayMyStorePage(RouterMessage message, InvokeCallback callback) {
        // Only makes the home tab view visible again; unlike the other actions it neither pops
        // activities nor switches tabs.
        BundlePlatform.getService(HomeTabService.class).displayTabViewByTag(HomeTabFragment.class.getName());
    }

}
