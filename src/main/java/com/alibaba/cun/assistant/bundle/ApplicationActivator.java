/*
 * Bundle activator for early app-wide setup on start. It replaces the VM policy on Android 7.0 and
 * later, hides the hidden-API warning dialog on debug builds, and initializes device info. It also
 * sets the global material theme colors and the status bar style. The lazy phase later starts
 * real-person verification on a pool thread, controlled by remote config and the environment.
 */
package com.alibaba.cun.assistant.bundle;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.taobao.windvane.util.CommonUtils;

import com.alibaba.cun.assistant.activity.AdActivity;
import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleUtil;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderActivity;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderDetailsActivity;
import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoActivity;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.pha.CunPhaFragmentActivity;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.materialtheme.manager.ImmerseGlobalConfig;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.Logger;
import com.taobao.orange.util.AndroidUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@BundleActivator
public class ApplicationActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> parameters) {
        // The parent start runs before the app-wide setup below.
        super.selfStart(parameters);
        final Application application = CunAppContext.getApplication();
        String versionName = CunAppContext.getVersionName();
        if (Build.VERSION.SDK_INT >= 24) {// 7.0
            try {
                // Installs a policy built from a fresh builder in place of the current one; errors
                // are ignored so startup goes on regardless.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            } catch (Throwable e) {
            }
        }

        // Only debug builds run the reflective dialog suppression.
        if (CunAppContext.isDebugApk(application)) {
            //关闭Android P隐藏API警告提示框
            closeAndroidPDialog();
        }
        DeviceInfo.init(application);

        // The results of these calls are discarded; they are made at this point in startup only
        // for their side effects.
        CunAppContext.getTTID();
        // Immersion config is initialized before the theme and status bar settings that follow.
        ImmerseGlobalConfig.init(application);
        initMaterialThemeColorBean();
        initStatusBarColor();
        BundleUtil.getCurrentProcessName();
        AndroidUtil.isMainProcess(application);
        CommonUtils.isMainProcess(application);
    }

    private void initMaterialThemeColorBean() {
        MaterialThemeColorBean.Builder builder = new MaterialThemeColorBean.Builder();
        // Every primary-family color shares the accent blue, and text and toolbar titles are black
        // on white bars.
        builder.setPrimaryColor("#1774FF")
                .setDarkPrimaryColor("#1774FF")// 和AccentColor同
                .setLightPrimaryColor("#1774FF")// 和AccentColor同
                .setAccentColor("#1774FF")
                .setTitleTextColor("#000000")
                .setIconColor(Color.BLACK)
                .setPrimaryTextColor("#000000")
                .setSecondaryTextColor("#666666")
                .setDividerColor("#E2E2E2")
                .setStatusBarColor("#ffffff")
                .setToolbarColor("#ffffff")
                .setNavigationBarColor("#ffffff")
                .setToolbarNavigationIconColor("#1774FF")
                .setToolbarTitleTextColor("#000000")
                .setToolbarSubTitleTextColor("#000000")
                .setToolbarRightRefreshIconColor("#000000")
                .setToolbarRightIconColor("#1774FF")
                .setToolbarOverflowIconColor("#1774FF")
                .setPressedColor(Color.parseColor("#99CCCCCC"))
                .setRippleColor(Color.parseColor("#99CCCCCC"));
        UIKitGlobalManager.getInstance().setMaterialThemeColorBean(builder.build());
    }

    private void initStatusBarColor() {
        // Pages listed here, by class or by class name string, are excluded from the white,
        // dark-font status bar that applyAllPage sets on every other page.
        List filterPageList = new ArrayList<>();
        filterPageList.add(MultiSelectPhotoFolderActivity.class);
        filterPageList.add(MultiSelectPhotoFolderDetailsActivity.class);
        filterPageList.add(PreviewPhotoActivity.class);
        filterPageList.add(CunPhaFragmentActivity.class);
        filterPageList.add(AdActivity.class);
        new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setDarkFont(true)
                .setTranslucentAlpha(0)
                .addFilterPage(filterPageList)
                .addFilterPage("com.taobao.cun.service.qrcode.activity.CunQRCodeActivity")
                .addFilterPage("com.alibaba.cun.minipos.purchase.PosAddGoodActivity")
                .addFilterPage("com.alibaba.cun.assistant.work.media.CunCameraRecordActivity")
                .build()
                .applyAllPage(CunAppContext.getApplication());
    }

    @SuppressLint("PrivateApi")
    private void closeAndroidPDialog() {
        try {
            // The first block only looks up the constructor and makes it accessible. Any failure
            // is printed, and the second block still runs.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets the flag on the current ActivityThread that marks the hidden-API warning as
            // already shown, so the dialog is not displayed; failures are printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Verification setup runs on the pool thread after the parent's lazy init.
        ThreadPool.getInstance().getPool().execute(new RPVerifyInitTask());
    }

    static class RPVerifyInitTask implements Runnable {

        @Override
        public void run() {
            try {
                // Enabled unless the config returns a value that does not parse as true; a missing
                // key defaults to true.
                boolean enableRPVerify = Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig("enableRPVerify", "true"));
                if(!enableRPVerify) {
                    return;
                }
                // Online by default; the pre-release check is tested before the daily one, so it
                // wins if both are true.
                RPEnv env = RPEnv.ONLINE;
                if (CunAppContext.isPreEnv()) {
                    env = RPEnv.PRE;
                } else if (CunAppContext.isDailyEnv()) {
                    env = RPEnv.DAILY;
                }
                RPVerify.init(CunAppContext.getApplication(), env);
            } catch (Throwable t) {
                // Failures are reported rather than thrown, so the pool task ends quietly.
                Logger.report("RPVerify", "InitFailed", t.getMessage(), null);
            }
        }
    }
}
