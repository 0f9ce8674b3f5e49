/*
 * Registers the WindVane JS bridge plugins, aliases and event listeners that browser pages call
 * into. A static initializer adds two event filters and a bridge preprocessor, and sets
 * GlobalConfig.context, once per class load. initJsApiGlobal registers the global plugins once,
 * guarded by isInit. deinit removes the JS event listener, the "action" and "Route" plugins and
 * the 1105 message handler, then clears the flag so a later init registers everything again.
 * initJsApi runs per WebView, adding TBBase and WVMotion objects and, for an Activity, a compat
 * plugin built from the intent's "CunCompatMode" JSON.
 */
package com.taobao.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.ModuleConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVMotion;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.filter.CunEventListener;
import com.taobao.browser.filter.SecurityWebViewClientFilter;
import com.taobao.browser.jsbridge.AudioRecordWVPlugin;
import com.taobao.browser.jsbridge.BuyBridge;
import com.taobao.browser.jsbridge.CtUserTrackPlugin;
import com.taobao.browser.jsbridge.CunBasePlugin;
import com.taobao.browser.jsbridge.CunCommonPlugin;
import com.taobao.browser.jsbridge.CunCompatPlugin;
import com.taobao.browser.jsbridge.CunContactPlugin;
import com.taobao.browser.jsbridge.CunContextRouteInfoPlugin;
import com.taobao.browser.jsbridge.CunLoadingPlugin;
import com.taobao.browser.jsbridge.CunNative;
import com.taobao.browser.jsbridge.CunRouterPlugin;
import com.taobao.browser.jsbridge.CunUiPlugin;
import com.taobao.browser.jsbridge.DevelopTool;
import com.taobao.browser.jsbridge.EventPlugin;
import com.taobao.browser.jsbridge.TmallYPEventTrigger;
import com.taobao.browser.jsbridge.TracePlugin;
import com.taobao.browser.jsbridge.WVLocalConfig;
import com.taobao.browser.jsbridge.WVTBBase;
import com.taobao.browser.jsbridge.WVUICityList;
import com.taobao.browser.jsbridge.WVUIFlowBar;
import com.taobao.browser.jsbridge.WVVideoPlay;
import com.taobao.browser.jsbridge.WVWindow;
import com.taobao.browser.jsbridge.WebAppInterface;
import com.taobao.browser.jsbridge.WebAppUrl;
import com.taobao.browser.jsbridge.auth.JSBridgeAuthAopHandler;
import com.taobao.browser.listener.CunDatePickerPlugin;
import com.taobao.browser.listener.CunPhonePlugin;
import com.taobao.browser.listener.JsEventListener;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.tao.Globals;

class CunJsApiManager {

    private static final String TAG = "CunJsApiManager";
    private static final String CUN_COMPAT_MODE = "CunCompatMode";
    private static final String CUN_COMPAT_EXIT_MSG = "ExitMessage";

    /**
     * Set by initJsApiGlobal and cleared by deinit; shared by all callers because it is static.
     */
    private static boolean isInit = false;
    /**
     * Kept so deinit can remove the same instance that initCunJsApiGlobal added.
     */
    private static JsEventListener jsEventListener;

    static {
        // CunEventListener listens for backward events and SecurityWebViewClientFilter for forward
        // events; both are added once, when the class is first used.
        WVEventService.getInstance().addEventListener(new CunEventListener(), WVEventService.WV_BACKWARD_EVENT);
        WVEventService.getInstance().addEventListener(new SecurityWebViewClientFilter(), WVEventService.WV_FORWARD_EVENT);

        // 全局注册准入权限校验AOP处理器
        WVJsbridgeService.registerJsbridgePreprocessor(new JSBridgeAuthAopHandler());

        // Any failure here is only logged; initJsApi later falls back to CunAppContext if the
        // context is still null.
        try {
            if (Globals.getApplication() != null) {
                GlobalConfig.context = Globals.getApplication();
            }
        } catch (Exception e) {
            TaoLog.e(TAG, "config Observer update config fail: " + e.getMessage());
        }
    }

    /**
     * Per-WebView setup, needed for each new WebView. TBBase gets the application context, while
     * WVMotion gets the context as passed.
     */
    public static void initJsApi(Context context, WVUCWebView webView, Handler handler) {
        WVTBBase tbBase = new WVTBBase();
        tbBase.initialize(context.getApplicationContext(), webView);
        webView.addJsObject("TBBase", tbBase);
        /**
         * 由于WVMotion是动态添加的，因此需要initialize
         */
        WVMotion mWVMotion = new WVMotion();
        mWVMotion.initialize(context, webView);
        webView.addJsObject("WVMotion", mWVMotion);
        // The compat plugin reads the launching intent, so it is set up only when the context is
        // an Activity.
        if (context instanceof Activity) {
            initCunCompatJsApi((Activity) context, webView, handler);
        }

        if (GlobalConfig.context == null) {
            GlobalConfig.context = CunAppContext.getApplication();
        }
        // Saves the module config on every call.
        ModuleConfig.getInstance().saveConfig();

    }

    /**
     * 全局加载JsApi，只加载一次
     */
    public static void initJsApiGlobal() {
        if (isInit) {
            return;
        }
        // Set before registering, so a second call returns at once even while registration is
        // still under way.
        isInit = true;
        initWvJsApiGlobal();
        initCunJsApiGlobal();
    }

    /**
     * Does nothing unless initJsApiGlobal ran since the last deinit.
     */
    public static void deinit() {
        if (!isInit) {
            return;
        }
        isInit = false;
        WVEventService.getInstance().removeEventListener(jsEventListener);
        jsEventListener=null;
        WVPluginManager.unregisterPlugin("action");
        WVPluginManager.unregisterPlugin("Route");
        BrowserController.unregisterMessageHandler(1105);
    }

    private static void initWvJsApiGlobal() {

        WVPluginManager.registerPlugin("WebAppInterface", WebAppInterface.class, true);
        WVPluginManager.registerPlugin("BuyBridgeComponent", BuyBridge.class, true);
        WVPluginManager.registerPlugin("WVUIFlowBar", WVUIFlowBar.class, true);
        WVPluginManager.registerPlugin("WVVideoPlay", WVVideoPlay.class, true);
        WVPluginManager.registerPlugin("WVWebUrl", WebAppUrl.class, true);
        WVPluginManager.registerPlugin("WVWindow", WVWindow.class, true);
        WVPluginManager.registerPlugin("WVUICityList", WVUICityList.class, true);

        // Lets pages call Base.openWindow and reach WVWindow.openWindow.
        WVPluginManager.registerAlias("Base", "openWindow", "WVWindow", "openWindow");

        WVPluginManager.registerPlugin("DevelopTool", DevelopTool.class, true);
        // The WVDevelopTool aliases route old method names to DevelopTool methods; some target
        // names differ, as in isSPDYDemote to isDemoteSPDY.
        WVPluginManager.registerAlias("WVDevelopTool", "isACCSEnabled", "DevelopTool", "isACCSEnabled");
        WVPluginManager.registerAlias("WVDevelopTool", "setACCSEnabled", "DevelopTool", "setACCSEnabled");
        // 以下aliasname对不上
        WVPluginManager.registerAlias("WVDevelopTool", "isSPDYDemote", "DevelopTool", "isDemoteSPDY");
        WVPluginManager.registerAlias("WVDevelopTool", "setSPDYDemote", "DevelopTool", "demoteSPDY");
        WVPluginManager.registerAlias("WVDevelopTool", "setHostIP", "DevelopTool", "setHostIP");


        WVPluginManager.registerPlugin("WVAudioRecord", AudioRecordWVPlugin.class, true);
        WVPluginManager.registerPlugin("WVLocalConfig", WVLocalConfig.class, true);
        // Registered without the third argument that the plugins above pass.
        WVPluginManager.registerPlugin("WVStandardEventCenter", WVStandardEventCenter.class);

    }

    private static void initCunJsApiGlobal() {
        // register CunJsApi

        WVPluginManager.registerPlugin("WVNative", CunNative.class, true);
        // Message 1105 goes to CunNative.handler until deinit unregisters it.
        BrowserController.registerMessageHandler(1105, CunNative.handler);
        WVPluginManager.registerPlugin("Route", CunRouterPlugin.class);
        WVPluginManager.registerPlugin("CUNDatePickerHandler", CunDatePickerPlugin.class);
        WVPluginManager.registerPlugin("CUNPhone",CunPhonePlugin.class);
        // Routes CUNRoute.openPage to Route.openPage.
        WVPluginManager.registerAlias("CUNRoute", "openPage", "Route", "openPage");
        WVPluginManager.registerPlugin("TmallYPEventTrigger", TmallYPEventTrigger.class);
        WVPluginManager.registerPlugin("action", EventPlugin.class);
        WVPluginManager.registerPlugin("UT", CtUserTrackPlugin.class);
        WVPluginManager.registerPlugin("WVUI", CunLoadingPlugin.class);
        WVPluginManager.registerPlugin("CUNWVTraceHandler", TracePlugin.class);
        WVPluginManager.registerPlugin("CUNBase", CunBasePlugin.class);
        WVPluginManager.registerPlugin("UIService", CunUiPlugin.class);
        WVPluginManager.registerPlugin("CUNCommonHandler", CunCommonPlugin.class);
        WVPluginManager.registerPlugin("CUNContact", CunContactPlugin.class);
        WVPluginManager.registerPlugin("CUNContextRouteInfo", CunContextRouteInfoPlugin.class);

        //别名
        WVPluginManager.registerAlias("CUNSms", "sendSMS", "CUNBase", "sendSMS");
        // CUNSms and SMSService both end at the same CUNBase.sendSMS.
        WVPluginManager.registerAlias("SMSService", "sendSMS", "CUNBase", "sendSMS");
        // The CUNUI aliases expose UIService methods under the CUNUI name, with matching method
        // names.
        WVPluginManager.registerAlias("CUNUI", "back2Index", "UIService", "back2Index");
        WVPluginManager.registerAlias("CUNUI", "alert", "UIService", "alert");
        WVPluginManager.registerAlias("CUNUI", "confirm", "UIService", "confirm");
        WVPluginManager.registerAlias("CUNUI", "showSingleSelect", "UIService", "showSingleSelect");
        WVPluginManager.registerAlias("CUNUI", "showDatePicker", "UIService", "showDatePicker");
        WVPluginManager.registerAlias("CUNUI", "showDateTimePicker", "UIService", "showDateTimePicker");
        WVPluginManager.registerAlias("CUNUI", "showItemsDialog", "UIService","showItemsDialog");// 弹出多列选择
        WVPluginManager.registerAlias("CUNUI", "setTitle", "UIService","setTitle");// 设置title
        WVPluginManager.registerAlias("CUNUI", "changeStatusBarColor", "UIService", "changeStatusBarColor");
        // CUNWVConfig and CommonService calls are routed to CUNBase methods.
        WVPluginManager.registerAlias("CUNWVConfig", "getOrangeConfig", "CUNBase", "getOrangeConfig");
        WVPluginManager.registerAlias("CommonService", "postMessage", "CUNBase", "postMessage");
        WVPluginManager.registerAlias("CommonService", "setDisappearIntercept", "CUNBase", "setDisappearIntercept");

        // A new listener on each global init; the field lets deinit remove exactly this one.
        jsEventListener = new JsEventListener();
        WVEventService.getInstance().addEventListener(jsEventListener);


    }

    /**
     * A missing or unparsable "CunCompatMode" extra leaves jsonCompatMode null, so no compat
     * plugin is added.
     */
    private static void initCunCompatJsApi(Activity activity, WVUCWebView webView, Handler handler) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            JSONObject jsonCompatMode = null;
            try {
                jsonCompatMode = JSONObject.parseObject(intent.getStringExtra(CUN_COMPAT_MODE));
            } catch (Exception e) {
                //ignore
            }
            if (jsonCompatMode != null) {
                CunCompatPlugin cunCompatPlugin = new CunCompatPlugin();
                cunCompatPlugin.initialize(activity, webView, null);
                // The "ExitMessage" value becomes a framework message, and it is set on the plugin
                // only when createMessage returns non-null.
                Message destoryMsg = BrowserFacade.createMessage(jsonCompatMode.getString(CUN_COMPAT_EXIT_MSG));
                if (destoryMsg != null) {
                    cunCompatPlugin.setDestoryMsg(destoryMsg);
                }
                webView.addJsObject("CunCompatPlugin", cunCompatPlugin);
            }
        }
        // Timers are resumed whether or not compat mode applied; any exception is swallowed.
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Exception e) {
                // ignore all
            }
        }

    }
}
