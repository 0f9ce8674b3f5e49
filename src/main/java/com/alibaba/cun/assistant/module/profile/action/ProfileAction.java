/*
 * Router actions for the profile bundle, each bound to a URI through BundleAction. One returns to
 * the main activity and selects the new profile tab, one opens the settings fragment in a generic
 * fragment host, and one triggers an update check. Every handler accepts the same two invocation
 * arguments, but only checkUpdate reads the message's context.
 */
package com.alibaba.cun.assistant.module.profile.action;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.alibaba.cun.assistant.work.update.CunCheckUpdateService;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.util.UrlBuilder;

import java.util.HashMap;

@Keep
public class ProfileAction {

    @BundleAction(uri = "user/base")
    public void jumpToProfilePage(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        // 去除所有的activity直接跳转到profile页面
        ActivityStackManager.getInstance().popAllActivityUntilMainActivity();
        // Switches tabs by NewProfileTabFragment's class name after the activity stack has been
        // unwound to the main activity.
        BundlePlatform.getService(HomeTabService.class).switchTabByKey(NewProfileTabFragment.class.getName(), null);
    }


    @BundleAction(uri = "user/setting")
    public void jumptoSetting(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setScheme("cunpartner").setHost("cun/fragment");
        urlBuilder.addParam("fragmentClassName", ProfileTabFragment.class.getName());
        urlBuilder.addParam("title", "设置");
        BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(), urlBuilder.build(), null);
        ProfileTraceUtil.widgetUsed("goSettingPage", new HashMap<String, String>());
    }


    @BundleAction(uri = "profile/checkUpdate")
    public void checkUpdate(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        BundlePlatform.getService(CunCheckUpdateService.class).checkUpdate(routerMessage.androidContext, false);
        ProfileTraceUtil.widgetUsed("CheckUpdate", null);
    }
}
