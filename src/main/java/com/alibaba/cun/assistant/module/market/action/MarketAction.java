/*
 * Router actions for the market tab. One action brings the user back to the main activity and
 * selects the market tab. The other turns on preview mode and rebuilds that tab. Both use
 * MarketFragment's class name as the tab key, which is the same key the activator accepts.
 */
package com.alibaba.cun.assistant.module.market.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.market.fragment.MarketFragment;
import com.alibaba.cun.assistant.module.market.model.MarketDynamicModel;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;

@Keep
public class MarketAction {
    @BundleAction(uri = "marketing/base")
    public void jumpToProfilePage(RouterMessage message, InvokeCallback callback) {
        // The activity stack is cleared down to the main activity first, so the tab switch happens
        // on a visible home screen.
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(MarketFragment.class.getName(), null);
    }

    @BundleAction(uri = "marketing/preview")
    public void openPreviewAction(RouterMessage message, InvokeCallback callback) {
        // Sets the static flag shared through MarketDynamicModel before the tab is rebuilt, so the
        // new fragment starts with preview mode already on.
        MarketDynamicModel.isPreview = true;
        HomeTabService homeTabService = BundlePlatform.getService(HomeTabService.class);
        // The existing market tab is removed first and then added again under the same key, which
        // forces a fresh fragment instance.
        homeTabService.removeTab(MarketFragment.class.getName());
        // Order 12 with the placeholder title "-". The key and the content class are both
        // MarketFragment.
        homeTabService.addTab(new HomeTabData(12,
                MarketFragment.class.getName(), "-", "https://img.alicdn.com/tfs/TB1DxALpeuSBuNjy1XcXXcYjFXa-300-192.png",
                MarketFragment.class,
                true, null));
    }
}
