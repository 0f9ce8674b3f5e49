/*
 * Registers the extra WindVane JavaScript bridge plugins and calendar aliases used by the H5
 * container, guarded by a static flag so repeated calls do nothing. deinitJsApiGlobal only clears
 * that flag and unregisters nothing, so a later initJsApiGlobal registers every plugin again. The
 * activator calls init on a pool thread after BrowserFacade.initJsApi, and calls deinit when the
 * bundle stops.
 */
package com.taobao.cun.bundle.extension.h5container4ca;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.browser.jsbridge.H5AudioPlayer;
import com.taobao.browser.jsbridge.TBUserTrackHelper;
import com.taobao.browser.jsbridge.TBWeakNetStatus;
import com.taobao.browser.jsbridge.WVLocationProxy;
import com.taobao.browser.jsbridge.WVTBLocation;
import com.taobao.browser.jsbridge.WVUIImagepreview;
import com.taobao.cun.bundle.extension.h5container4ca.plugin.TBMyTaobaoWebAppInterface;
import com.taobao.cun.bundle.extension.h5container4ca.plugin.TBUrlCacheAndDevice;
import com.taobao.cun.bundle.extension.h5container4ca.plugin.TBWVImageURLParser;

public class ExtensionJsApiManager {
    //容器插件全局只注册一次
    private static boolean isInit = false;

    public static void initJsApiGlobal(){
        if(isInit) {
            return;
        }
        // Set before registering, so a second call returns early even if the first is still
        // running or later throws.
        isInit = true;
        //compatible extension api
        WVPluginManager.registerPlugin("TBMyTaobaoWebAppInterface", TBMyTaobaoWebAppInterface.class, true);
        WVPluginManager.registerPlugin("TBUserTrackHelper", TBUserTrackHelper.class, true);

        WVPluginManager
                .registerPlugin("TBWeakNetStatus", TBWeakNetStatus.class, true);
        WVPluginManager.registerPlugin("WVLocation",
                WVLocationProxy.class, true);
        WVPluginManager.registerPlugin("H5AudioPlayer", H5AudioPlayer.class, true);
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class, true);
        WVPluginManager.registerPlugin("WVTBLocation",WVTBLocation.class, true);
        //TBWVImageURLParser,TBURLCache,TBDeviceInfo,TBQGURLCache
        WVPluginManager.registerPlugin("TBWVImageURLParser", TBWVImageURLParser.class, true);
        //提供细粒度的接口
        WVPluginManager.registerPlugin("TBURLCache", TBUrlCacheAndDevice.class, true);
        // The same TBUrlCacheAndDevice class serves three plugin names, so TBURLCache,
        // TBDeviceInfo and TBQGURLCache calls all reach one implementation.
        WVPluginManager.registerPlugin("TBDeviceInfo", TBUrlCacheAndDevice.class, true);
        WVPluginManager.registerPlugin("TBQGURLCache", TBUrlCacheAndDevice.class, true);
        //增加自己的接口别名
        WVPluginManager.registerAlias("TBURLCache", "setRemindFinish", "TBURLCacheAlias", "setRemindFinish");
        WVPluginManager.registerAlias("TBURLCache", "addCalendarPlan", "TBURLCacheAlias", "addCalendarPlan");
        WVPluginManager.registerAlias("TBURLCache", "cancelCalendarPlan", "TBURLCacheAlias", "cancelCalendarPlan");
        WVPluginManager.registerAlias("TBURLCache", "checkCalendarPlanIsExist", "TBURLCacheAlias", "checkCalendarPlanIsExist");
        WVPluginManager.registerAlias("TBURLCache", "getCalendarPlansBySourceId", "TBURLCacheAlias", "getCalendarPlansBySourceId");
    }

    public static void deinitJsApiGlobal(){
        if(!isInit) {
            return;
        }
        isInit = false;
    }
}
