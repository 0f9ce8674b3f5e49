/*
 * Dispatches the app's home route and sets the global UI theme before the home page opens.
 * homeDispatcher reads outsideDestUrl and skipLockScreen from the incoming URI and asks
 * GrayCrowdV60Request whether this user is in the gray crowd. It stores the answer in the shared
 * static CunApplicationGrayConfig.graySwitch_v530, which styleSetting then reads to choose between
 * a white and a blue theme. The gray path routes through BundlePlatform to a home or
 * store-selection URL derived from account extension values, while the other path starts
 * MainTabActivity directly; both forward the two query parameters when present. graySwitch_v530
 * must be assigned before styleSetting is called, or the theme would follow the previous value.
 */
package com.alibaba.cun.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.cun.assistant.account.gray.CunApplicationGrayConfig;
import com.alibaba.cun.assistant.account.mtop.GrayCrowdV60Request;
import com.alibaba.cun.assistant.activity.AdActivity;
import com.alibaba.cun.assistant.work.account.TmStoreRoleDto;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderActivity;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderDetailsActivity;
import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoActivity;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.pha.CunPhaFragmentActivity;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.statusbar.CunStatusBarDefaultValue;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.toolbar.data.CunToolbarDefaultValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * 首页路由分发
 */
@Keep
public class TabHomeAction {

    /**
     * @param message 路由消息
     */
    public void homeDispatcher(RouterMessage message, final InvokeCallback callback){
        // Without an Android context neither routing nor starting an activity is possible, so the
        // call returns with no navigation and no timing log.
        Context context = message.androidContext;
        if (context == null) {
            return;
        }
        Uri uri = message.uri;

        // Empty defaults let the later TextUtils.isEmpty checks skip both extras when the URI is
        // null. A missing query parameter returns null, which isEmpty also treats as empty.
        String outsideDestUrl = "";
        String skipLockScreen = "";
        if (uri != null) {
            outsideDestUrl = uri.getQueryParameter("outsideDestUrl");
            skipLockScreen = uri.getQueryParameter("skipLockScreen");
        }


        boolean isGrayCrowdV60 = GrayCrowdV60Request.isGrayCrowdV60();
        // 1 marks the gray crowd and -1 everyone else; because the value is static, styleSetting
        // and any other reader see it.
        CunApplicationGrayConfig.graySwitch_v530 = isGrayCrowdV60 ? 1 : -1;

        //样式配置接口
        styleSetting(context);

        if (CunApplicationGrayConfig.graySwitch_v530 == 1) {
            boolean isHomePage=false;
            CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
            // HOME_PAGE_CONFIG holds a JSON string. A parse failure is swallowed and leaves
            // jsonObject null, which keeps homeUrl null and the built-in downgrade page.
            String homePageConfig = commonAccountService.getExtValue("HOME_PAGE_CONFIG", String.class) ;
            JSONObject jsonObject =null;
            try {
                jsonObject = JSON.parseObject(homePageConfig);
            }catch (Throwable e){

            }
            String homeUrl=null;
            String downgradeUrl="https://market.m.taobao.com/app/dz-apps/modular-home/home.html";//降级页面
            if (jsonObject!=null){
                homeUrl = jsonObject.getString("homeUrl");
                // When the JSON is present this replaces the default outright. A config without
                // pageUrl therefore leaves downgradeUrl null, and the downgradeUrl extra is then
                // skipped.
                downgradeUrl = jsonObject.getString("pageUrl");//降级页面
            }

            TmStoreRoleDto tmStoreRoleDto = commonAccountService.getExtValue("ROLEINFO", TmStoreRoleDto.class) ;
            // The configured home page is used only when role info exists and homeUrl is not
            // blank. For example, role info present with homeUrl "" or absent falls back to the
            // store selection page, read from the config center key youpinStoreSelectUrl or its
            // built-in default.
            if(tmStoreRoleDto!=null&& StringUtils.isNotBlank(homeUrl)){
                isHomePage=true;
            }else {
                isHomePage=false;
                homeUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("youpinStoreSelectUrl","https://market.m.taobao.com/app/ctm/store-platform/pages/YoupinRoleSwitch?wh_weex=true&hideCancel=true");

            }

            // The new message's data map carries the extras; isHomePage is added as the string
            // "true" only on the role-info path.
            RouterMessage msg = new RouterMessage(context, Uri.parse(homeUrl));
            Map<String, String> bundle = msg.data;
            if (bundle == null) {
                bundle = new HashMap<>(4);
            }
            if (!TextUtils.isEmpty(outsideDestUrl)) {
                bundle.put("outsideDestUrl", outsideDestUrl);
            }
            if (!TextUtils.isEmpty(skipLockScreen)) {
                bundle.put("skipLockScreen", skipLockScreen);
            }
            if(!TextUtils.isEmpty(downgradeUrl)){
                bundle.put("downgradeUrl", downgradeUrl);
            }
            if(isHomePage){
                bundle.put("isHomePage", Boolean.TRUE.toString());
            }

            // Routed with a null callback, so no result comes back through this path.
            BundlePlatform.route(msg, null);
        }else {
            //跳转原来页面
            Intent intent = new Intent(context, MainTabActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it Android throws at startActivity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!TextUtils.isEmpty(outsideDestUrl)) {
                intent.putExtra("outsideDestUrl", outsideDestUrl);
            }
            if (!TextUtils.isEmpty(skipLockScreen)) {
                intent.putExtra("skipLockScreen", skipLockScreen);
            }
            context.startActivity(intent);
        }

        // Logs the time since PerformanceTiming.startTime; both the routed path and the
        // direct-activity path reach this line.
        BundleRuntime.log("INIT","<===== TabHome" + " =====> Begin app start had elapsed(ms): "
             + (SystemClock.elapsedRealtime() - PerformanceTiming.startTime));

    }


    /**
     * Sets one app-wide theme, status bar policy and default bar colours from graySwitch_v530. A
     * value of 1 gives white bars with dark text and blue icons; any other value gives blue bars
     * with white toolbar text. These land in a global manager and static defaults, not in a single
     * page.
     */
    private void styleSetting(Context context){
        // Pages in this list, plus three passed by class name below, go to addFilterPage of the
        // status bar builder in both branches.
        List<Class> noStatusBarPage=new ArrayList<>();
        noStatusBarPage.add(MultiSelectPhotoFolderActivity.class);
        noStatusBarPage.add(MultiSelectPhotoFolderDetailsActivity.class);
        noStatusBarPage.add(PreviewPhotoActivity.class);
        noStatusBarPage.add(CunPhaFragmentActivity.class);
        noStatusBarPage.add(UserLoginActivity.class);
        noStatusBarPage.add(AdActivity.class);
        if (CunApplicationGrayConfig.graySwitch_v530 == 1) {
            // The base palette is identical in both branches; only the status, toolbar and
            // navigation bar colours and the toolbar control colours differ.
            MaterialThemeColorBean.Builder materialThemeColorBean = new MaterialThemeColorBean.Builder()
                .setPrimaryColor("#1774FF")// primary color
                .setDarkPrimaryColor("#1774FF")
                .setLightPrimaryColor("#1774FF")
                .setAccentColor("#1774FF")
                .setTitleTextColor("#ffffff")
                .setIconColor(0xff000000)
                .setPrimaryTextColor("#000000")// primary color
                .setSecondaryTextColor("#666666")// 辅助色
                .setDividerColor("#E2E2E2");

            materialThemeColorBean
                .setStatusBarColor("#ffffff")// 状态栏的颜色
                .setToolbarColor("#ffffff")// toolbar的颜色
                .setNavigationBarColor("#ffffff");// 底部virtual Navigation Bar的颜色

            //toolbar 控件的颜色
            materialThemeColorBean
                .setToolbarNavigationIconColor("#1774FF")// nav返回箭头的颜色
                .setToolbarTitleTextColor("#000000")// titleText的颜色
                .setToolbarSubTitleTextColor("#000000")// subTitle的颜色
                .setToolbarRightRefreshIconColor("#000000")// 右边刷新按钮的icon
                .setToolbarRightIconColor("#1774FF")// 右边图标按钮的icon颜色
                .setToolbarOverflowIconColor("#1774FF")// popupMenu中menuItem的颜色
                .setPressedColor(Color.parseColor("#99CCCCCC"))// 点击的颜色
                .setRippleColor(Color.parseColor("#99CCCCCC"));

            UIKitGlobalManager.getInstance().setMaterialThemeColorBean(materialThemeColorBean.build());
            // applyAllPage receives the application from CunAppContext, so the bar settings are
            // registered app-wide, with dark font and translucent alpha 0 in both branches.
            new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setDarkFont(true)
                .setTranslucentAlpha(0)
                .addFilterPage(noStatusBarPage)
                .addFilterPage("com.taobao.cun.service.qrcode.activity.CunQRCodeActivity")
                .addFilterPage("com.alibaba.cun.minipos.purchase.PosAddGoodActivity")
                .addFilterPage("com.alibaba.cun.assistant.work.media.CunCameraRecordActivity")
                .build().applyAllPage(CunAppContext.getApplication());

            // Only the gray branch sets CunToolbarDefaultValue; the else branch leaves whatever
            // values it already holds.
            CunToolbarDefaultValue.backgroundColor = "#ffffff";
            CunToolbarDefaultValue.titleTextColor = "#000000";
            CunToolbarDefaultValue.alwaysIconColor = "#1774FF";
            CunStatusBarDefaultValue.primaryBackgroundColor="#FFFFFF";
            CunStatusBarDefaultValue.primaryDarkBackgroundColor="#FFFFFF";
        } else {
            MaterialThemeColorBean.Builder materialThemeColorBean = new MaterialThemeColorBean.Builder()
                    .setPrimaryColor("#1774FF")// primary color
                    .setDarkPrimaryColor("#1774FF")
                    .setLightPrimaryColor("#1774FF")
                    .setAccentColor("#1774FF")
                    .setTitleTextColor("#ffffff")
                    .setIconColor(0xff000000)
                    .setPrimaryTextColor("#000000")// primary color
                    .setSecondaryTextColor("#666666")// 辅助色
                    .setDividerColor("#E2E2E2");

            materialThemeColorBean
                    .setStatusBarColor("#1774FF")// 状态栏的颜色
                    .setToolbarColor("#1774FF")// toolbar的颜色
                    .setNavigationBarColor("#1774FF");// 底部virtual Navigation Bar的颜色
            //toolbar 控件的颜色
            materialThemeColorBean
                    .setToolbarNavigationIconColor("#ffffff")// nav返回箭头的颜色
                    .setToolbarTitleTextColor("#FFFFFF")// titleText的颜色
                    .setToolbarSubTitleTextColor("#FFFFFF")// subTitle的颜色
                    .setToolbarRightRefreshIconColor("#FFFFFF")// 右边刷新按钮的icon
                    .setToolbarRightIconColor("#FFFFFF")// 右边图标按钮的icon颜色
                    .setToolbarOverflowIconColor("#FFFFFF")// popupMenu中menuItem的颜色
                    .setPressedColor(Color.parseColor("#99CCCCCC"))// 点击的颜色
                    .setRippleColor(Color.parseColor("#99CCCCCC"));
            UIKitGlobalManager.getInstance().setMaterialThemeColorBean(materialThemeColorBean.build());

            new StatusBarUtil.Builder()
                    .setStatusBarColor(Color.parseColor("#1774FF"))
                    .setDarkFont(true)
                    .setTranslucentAlpha(0)
                    .addFilterPage(noStatusBarPage)
                    .addFilterPage("com.taobao.cun.service.qrcode.activity.CunQRCodeActivity")
                    .addFilterPage("com.alibaba.cun.minipos.purchase.PosAddGoodActivity")
                    .addFilterPage("com.alibaba.cun.assistant.work.media.CunCameraRecordActivity")
                    .build().applyAllPage(CunAppContext.getApplication());

            // The non-gray defaults use a darker blue for the dark background variant, whereas the
            // gray branch makes both white.
            CunStatusBarDefaultValue.primaryBackgroundColor="#1774FF";
            CunStatusBarDefaultValue.primaryDarkBackgroundColor="#065EE2";
        }
    }

}
