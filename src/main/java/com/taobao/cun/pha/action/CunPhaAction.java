/*
 * Handles the "cunpha/main" route by turning a routed message into an Intent that starts
 * CunPhaFragmentActivity. It copies optional string extras from the message data and decides
 * whether the target is the home page. The URI query sets that choice first, and the message data
 * can override it. It starts the manifest request before launching and puts the hash code that
 * request returns into the intent. Home page launches open in a cleared new task with no
 * transition animation, and every launch records home start timing.
 */
package com.taobao.cun.pha.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.pha.CunPhaFragmentActivity;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;

public class CunPhaAction {
    private static final String TAG = "CunPhaAction";
    public static final String HOMEPAGE = "HomePage";

    @Keep
    @BundleAction(uri = "cunpha/main")
    public void toPhaMain(RouterMessage message, InvokeCallback callback) {
        // An incomplete message is logged and dropped; nothing is started.
        if (message == null || message.uri == null || message.androidContext == null) {
            LogUtils.loge(TAG, "message or uri is null");
            return;
        }

        Intent intent = new Intent(message.androidContext, CunPhaFragmentActivity.class);
        // parseBoolean is true only for "true" in any case, so a missing or other value gives
        // false.
        boolean isHomePage = Boolean.parseBoolean(message.uri.getQueryParameter(HOMEPAGE));

        Map<String, String> extra = message.data;
        if (extra != null) {
            String outsideDestUrl = extra.get("outsideDestUrl");
            // Empty or missing values are not copied, so the activity sees no extra at all rather
            // than an empty string.
            if (!TextUtils.isEmpty(outsideDestUrl)) {
                intent.putExtra("outsideDestUrl", outsideDestUrl);
            }

            String skipLockScreen = extra.get("skipLockScreen");
            if (!TextUtils.isEmpty(skipLockScreen)) {
                intent.putExtra("skipLockScreen", skipLockScreen);
            }

            String downgradeUrl = extra.get("downgradeUrl");
            if (!TextUtils.isEmpty(downgradeUrl)) {
                intent.putExtra("downgradeUrl", downgradeUrl);
            }

            // The key's presence alone overrides the URI value. For example, URI HomePage=true
            // with data isHomePage="" or null ends as false.
            if (extra.containsKey("isHomePage")) {
                isHomePage = Boolean.parseBoolean(extra.get("isHomePage"));
            }

        }

        String phaManifest = message.uri.getQueryParameter("pha_manifest");
        String defaultConfig = "//market.m.taobao.com/app/dz-apps/dz-home/web/home.html?_titleBar=false&disableNav=YES&type=fullscreen&pha=true&pha_manifest=dz_home";
        BundlePlatform.getService(ConfigCenterService.class).getConfig(phaManifest, defaultConfig);
        String url = message.uri.toString();
        // The manifest URI is the full routed URI, so the same string is passed as both origin and
        // manifest URL below.
        Uri manifestUri = Uri.parse(url);

        // The request starts here, before the activity is launched.
        int uri_hashcode = ManifestManager.instance().startRequestManifest(manifestUri);
        LogUtils.logd(TAG, "pha manifest start to load. hashCode = " + uri_hashcode);
        intent.putExtra("orginUrl", url);
        intent.putExtra("manifestUrl", url);
        intent.putExtra("pha_fragment_start_time", SystemClock.currentThreadTimeMillis());
        intent.putExtra("pha_timestamp", SystemClock.uptimeMillis());
        intent.putExtra("manifest_uri_hashcode", uri_hashcode);
        intent.putExtra("pha_enable_manifest", true);
        intent.putExtra("pha_enable_manifest_preset", true);
        // The home flag is sent as the string "true" under the same "HomePage" key used for the
        // query parameter.
        if (isHomePage) {
            intent.putExtra(HOMEPAGE, "true");
            // 首页在新任务中启动并清空原有任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.setData(manifestUri.buildUpon().scheme("phatab").build());
        intent.addCategory("com.taobao.intent.category.pha");
        // The animation override after this call applies only when the home page flags are set and
        // the context is an Activity.
        message.androidContext.startActivity(intent);

        // 禁用page跳转动画
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && message.androidContext instanceof Activity) {
            ((Activity)message.androidContext).overridePendingTransition(0, 0);
        }

        // Runs for every launch that reaches this point, not only home page launches.
        PerformanceTiming.onHomeStart();
    }

}
