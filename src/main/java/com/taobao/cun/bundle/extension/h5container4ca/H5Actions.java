/*
 * Router action handlers for H5 and deep-link pages. Each takes a RouterMessage and an
 * InvokeCallback and opens its target through H5CommonActions, an explicit Intent or
 * BrowserUpperActivity. Schemes of other apps go to the system as VIEW intents. The app's own
 * scheme and http(s) links are resolved inside this package first. Two methods build
 * village-manager and package pages from config-center URLs with built-in defaults.
 */
package com.taobao.cun.bundle.extension.h5container4ca;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.taobao.browser.activity.BrowserUpperActivity;
import com.taobao.browser.extension.H5CommonActions;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeHelper;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

@Keep
public class H5Actions {

    public static long timestamp = 0;

    @Keep
    public void openUrlDirectly(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        H5CommonActions.openDirectly(routerMessage, routerMessage.data.get("url"));
    }

    @Keep
    public void routeH5Page(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        H5CommonActions.openRedirectly(routerMessage.data.get("url"), routerMessage, invokeCallback);
    }

    /**
     * handleUrl 和 handleUpperUrl支持其他APP的Scheme
     */
    @Keep
    public void handleUrl(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        String uri = routerMessage.uri.toString();
        // Other-app schemes are launched through the platform context with FLAG_ACTIVITY_NEW_TASK,
        // since that context need not be an Activity. A failure shows a short toast and does not
        // fall back to H5.
        if(checkSchemeIsOtherAPP(routerMessage.scheme)){
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BundlePlatform.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(BundlePlatform.getContext(), "打开失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            Intent intent = Intent.parseUri(uri, 0);
            // Clearing the component, selector and extras and pinning the package means the parsed
            // URI can only open an activity of this app. It carries no extras except __contextKey
            // copied from the message.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.replaceExtras((Bundle) null);
            intent.setPackage(routerMessage.androidContext.getPackageName());
            if (routerMessage.data.containsKey("__contextKey")) {
                intent.putExtra("__contextKey", routerMessage.data.get("__contextKey"));
            }

            ActivityInfo activityInfo = intent.resolveActivityInfo(routerMessage.androidContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (null != activityInfo) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(routerMessage.androidContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                routerMessage.androidContext.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            // After a parse or launch error, or when no activity matches, control falls through to
            // open the URI as an H5 page.
            Logger.log(e);
        }
        //本应用内没有可处理的页面时用H5打开
        H5CommonActions.openDirectly(routerMessage, uri);
    }


    @Keep
    public void handleUpperUrl(RouterMessage routerMessage, InvokeCallback invokeCallback) {

        String uri = routerMessage.uri.toString();
        if(checkSchemeIsOtherAPP(routerMessage.scheme)){
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BundlePlatform.getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(BundlePlatform.getContext(), "打开失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The URI reaches BrowserUpperActivity through the message data key myBrowserUrl.
        routerMessage.data.put("myBrowserUrl", uri);
        InvokeHelper.launchPage(routerMessage, BrowserUpperActivity.class.getName(), null);
    }


    /**
     * 进入村民管理页
     */
    @Keep
    public void openVillagemanager(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        String url = getConfigUrl("villager_manager_url",
            CunAppContext.getAwpUrl("/app/cunmin/www/villagerManager/list/list.html"));
        String from = routerMessage.data.get("from");
        if (StringUtil.isNotBlank(from)) {
            // Example: with from set to "home", the page opens at the resolved URL followed by
            // "?from=home". A blank from leaves the URL unchanged.
            url = url + "?from=" + from;
        }

        routerMessage.data.put("myBrowserUrl", url);
        H5CommonActions.openDirectly(routerMessage, url);
    }

    /**
     * 进入包裹收取详情页
     */
    @Keep
    public void openPackageDetail(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        String mailNo = routerMessage.data.get("mailNo");
        H5CommonActions.openDirectly(routerMessage,
            getConfigUrl("package_manager_url", CunAppContext.getAwpUrl("/app/cunmin/www/packageManager/orderlist/list.html")) + "?mailNo=" + mailNo);
    }

    private String getConfigUrl(String key, String defaultValue) {
        String url = BundlePlatform.getService(
            ConfigCenterService.class).getConfig(key, defaultValue);
        // A blank value from the config center also falls back to the built-in default, not only a
        // missing key.
        return StringUtil.defaultIfBlank(url, defaultValue);
    }

    private Boolean checkSchemeIsOtherAPP(String scheme) {
        String appScheme = CunAppContext.getAppScheme();
        // Example: "mailto" counts as another app's scheme, while "http", "https" and the app's
        // own scheme in any letter case do not.
        if(!scheme.startsWith("http") && !appScheme.equalsIgnoreCase(scheme)) {
            return true;
        } else {
            return false;
        }
    }
}
