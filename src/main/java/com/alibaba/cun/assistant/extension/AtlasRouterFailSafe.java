/*
 * Handles routes that found no router method by mapping the route URL to an activity in this app's
 * own package. handleRouteFail calls fetchActivity, which builds an Intent from the URL, queries
 * the package manager and filters the matches through kickOffRedundantActivity; the returned pair
 * carries the activity name and whether the base fallback may run without a result handler. When a
 * name is found, the context, URL and name are stored in fields and installAtlasBundleAsync is
 * tried; if that does not handle the route, RouterFailSafe's own handling may take over.
 */
package com.alibaba.cun.assistant.extension;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.alibaba.cun.assistant.activity.SplashActivity;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterFailSafe;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理路由失败
 */
public class AtlasRouterFailSafe extends RouterFailSafe {

    /**
     * Activity class names dropped from query results, so a route never resolves to the splash
     * screen through the query path.
     */
    private static final Set<String> REDUNDANT_ACTIVITIES = new HashSet<String>();

    static {
        REDUNDANT_ACTIVITIES.add(SplashActivity.class.getName());
    }

    /**
     * Activity names that handleRouteFail skips; a name in this set never reaches
     * installAtlasBundleAsync.
     */
    private Set<String> failedActivity = new HashSet<String>();
    /**
     * Held weakly so storing the route's context here does not keep it from being garbage
     * collected.
     */
    private WeakReference<android.content.Context> androidContextRef;
    private String routeUrl;
    private String activityName;

    @Override
    public void handleRouteFail(RouterMessage routerMessage, RouteResultHandler resultHandler,
            String host) {
        if (CunAppContext.isDebugMode()) {
            UIHelper.showToast("未找到路由方法. " + (routerMessage == null ? "" : routerMessage.host));
        }
        // first is the matched activity name or null; second allows the base fallback even when
        // resultHandler is null.
        Pair<String, Boolean> fetchRet = fetchActivity(routerMessage, host);
        boolean handled = false;
        if (StringUtil.isNotBlank(fetchRet.first) && !failedActivity.contains(fetchRet.first)) {
            androidContextRef = new WeakReference<Context>(routerMessage.androidContext);
            routeUrl = routerMessage.uri.toString();
            activityName = fetchRet.first;
            handled = installAtlasBundleAsync(fetchRet.first, resultHandler);
        }
        if (!handled) {
            // Without a result handler the base fallback runs only when fetchActivity flagged it,
            // as for a resolveActivityInfo match or no match at all, but not for a single filtered
            // query match.
            if (resultHandler != null || fetchRet.second) {
                super.handleRouteFail(routerMessage, resultHandler, host);
            }
        }
    }

    private boolean installAtlasBundleAsync(String activityName, final RouteResultHandler resultHandler) {
        return false;
    }

    private Pair<String, Boolean> fetchActivity(RouterMessage routerMessage, String host) {
        String routeUrl = routerMessage.uri.toString();
        // Fixed mapping: this route gets the order detail activity name with fallback allowed,
        // skipping Intent resolution.
        if (routeUrl.equals("pos/isPrinterAvailable")) {
            return new Pair<String, Boolean>(
                "com.taobao.cun.bundle.order.custom.CTOrderDetailActivity", true);
        }

        String url = routeUrl;
        if (host != null && routerMessage.uri.getScheme() == null) {
            url = host + "://" + url;
        }
        try {
            //拼装出Intent-URI
            Intent intent = Intent.parseUri(url, 0);
            //指定包名，只查找本项目的包中可用的Activity
            intent.setPackage(routerMessage.androidContext.getPackageName());
            List<ResolveInfo> ris = routerMessage.androidContext.getPackageManager()
                    .queryIntentActivities(intent, 192);
            if (ris != null && ris.size() > 0) {
                kickOffRedundantActivity(ris);
                // Filtering can empty the list, as when the only match is the splash activity;
                // that yields no name and no fallback.
                if (ris.size() == 0) {
                    return new Pair<String, Boolean>(null, false);
                } else if (ris.size() == 1) {
                    return new Pair<String, Boolean>(ris.get(0).activityInfo.name, false);
                }
            }
            // Reached when the query gave no matches or several; the package manager picks a
            // default activity, and fallback is allowed.
            ActivityInfo activityInfo = intent.resolveActivityInfo(
                routerMessage.androidContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (activityInfo != null) {
                return new Pair<String, Boolean>(activityInfo.name, true);
            }

        } catch (Exception e) {
            // Parse or lookup failures are only logged and fall through to a null name with
            // fallback allowed.
            Logger.log(e);
        }
        return new Pair<String, Boolean>(null, true);
    }

    private static void kickOffRedundantActivity(@NonNull List<ResolveInfo> infos) {
        // Walks backward so removing index i does not shift entries still to be visited; entries
        // without activityInfo are dropped because no name can be read from them.
        for (int i = infos.size() - 1; i >= 0; i--) {
            ResolveInfo info = infos.get(i);
            if (info.activityInfo == null) {
                infos.remove(i);
                continue;
            }
            if (REDUNDANT_ACTIVITIES.contains(info.activityInfo.name)) {
                infos.remove(i);
            }
        }
    }
}
