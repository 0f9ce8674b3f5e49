/*
 * Bundle activator that brings up the Weex runtime when the bundle starts: it hooks the JS bridge,
 * registers the Weex service and route manager as global services, starts message forwarding, then
 * configures and initializes the engine. Initialization runs in a fixed order: custom environment
 * options, AliWeex adapters, SDK engine, plugin loading, bridge hook, module and component
 * registration, dynamic item handlers, and finally the CunWeexInitCompletedMessage post. Any
 * Throwable in that chain is caught and printed, so a failure stops the remaining steps and the
 * completion message without stopping bundle start.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunAliPayModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunConfigModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunEventModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunFestivalModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunNavigationBarModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunPackageInfoAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunShareModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.CunUserModuleAdapter;
import com.taobao.cun.bundle.foundation.cunweex.component.WXWaterMaskView;
import com.taobao.cun.bundle.foundation.cunweex.dynamic.CunWeexItemHandler;
import com.taobao.cun.bundle.foundation.cunweex.dynamic.CunWeexNewItemHandler;
import com.taobao.cun.bundle.foundation.cunweex.hook.JsBridgeHook;
import com.taobao.cun.bundle.foundation.cunweex.hook.WeexBridgeHook;
import com.taobao.cun.bundle.foundation.cunweex.message.CunWeexMessageTransmit;
import com.taobao.cun.bundle.foundation.cunweex.module.CunConfigModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunEnvModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunLogModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunNavgatorModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunPermissionModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunWeexImageUtil;
import com.taobao.cun.bundle.foundation.cunweex.module.CunWeexMtopModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunWeexPopupModule;
import com.taobao.cun.bundle.foundation.cunweex.module.CunWindVaneModule;
import com.taobao.cun.bundle.foundation.cunweex.router.RouterModule;
import com.taobao.cun.bundle.foundation.cunweex.service.CunWeexServiceImpl;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.util.Logger;
import com.taobao.tbliveweexvideo.TBLiveWeexVideoComponent;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.Map;

@BundleActivator
public class CunWeexActivator extends IniBundleActivator{
	
	@Override
	public void selfStart(Map<String,Object> configmap) {
		
		JsBridgeHook.INSTANCE.hook();
        BundlePlatform.registerGlobalService(CunWeexService.class, new CunWeexServiceImpl());
        // The route manager is registered as its shared singleton, while the Weex service gets a
        // fresh instance.
        BundlePlatform.registerGlobalService(ICunWeexRouteManager.class, CunWeexRouteManager.getinstance());
        CunWeexMessageTransmit.init();
        // configmap is passed on, but initParams never reads it.
        initParams(configmap);
	}

	public void initParams(Map<String,Object> configmap) {
    	try {
    		// These custom options are set before the engine is initialized below, so the app
    		// name, id, ttid and version are present from engine start.
    		WXEnvironment.addCustomOptions("appName", CunAppContext.getAppName());
    		WXEnvironment.addCustomOptions("appId", CunAppContext.getAppId());
    		WXEnvironment.addCustomOptions("ttid", CunAppContext.getTTID());
			WXEnvironment.addCustomOptions("versionCode", CunAppContext.getVersionCode());
			WXEnvironment.addCustomOptions("versionName", CunAppContext.getVersionName());
            
            // Each adapter supplies app-specific behavior for one AliWeex module (share, user,
            // event, config, navigation bar, festival, page info, Alipay) and must be in the
            // config before initWithConfig receives it.
            AliWeex.Config config = new AliWeex.Config.Builder()
                    .setShareModuleAdapter(new CunShareModuleAdapter())
                    .setUserModuleAdapter(new CunUserModuleAdapter())
                    .setEventModuleAdapter(new CunEventModuleAdapter())
                    .setConfigAdapter(new CunConfigModuleAdapter())
                    .setNavigationBarModuleAdapter(new CunNavigationBarModuleAdapter())
                    .setFestivalModuleAdapter(new CunFestivalModuleAdapter())
                    .setPageInfoModuleAdapter(new CunPackageInfoAdapter())
                    .setAliPayModuleAdapter(new CunAliPayModuleAdapter())
                    .build();

			AliWeex.getInstance().initWithConfig(CunAppContext.getApplication(), config);

			// SDK engine init comes after the AliWeex config, and plugin loading, the bridge hook
			// and all registrations come after it.
			AliWXSDKEngine.initSDKEngine();

			WeexPluginContainer.loadAll(CunAppContext.getApplication());
            WeexBridgeHook.INSTANCE.hook();
			// registerModeles catches WXException and registerComponents catches Exception, so
			// such failures skip only the remaining registrations in that method and
			// initialization goes on to the item handlers.
			registerModeles();
			registerComponents();
            ComponentEngine.putItemHandler(new CunWeexItemHandler());
            ComponentEngine.putNewItemHandler(new CunWeexNewItemHandler());
			// Posted last, and only when every earlier step returned without throwing.
			BundlePlatform.postMessage(new CunWeexInitCompletedMessage());
		} catch (Throwable e) {
			// Printed only to standard error, not reported through Logger.
			e.printStackTrace();
		}
    }
	
	public void registerModeles() {
		try {
			WXSDKEngine.registerModule("cunConfig", CunConfigModule.class);
			WXSDKEngine.registerModule("cunWeexPopup", CunWeexPopupModule.class);
			WXSDKEngine.registerModule("cunImageUtil", CunWeexImageUtil.class);
			WXSDKEngine.registerModule("windvane", CunWindVaneModule.class);
			WXSDKEngine.registerModule("navigator", CunNavgatorModule.class);
			WXSDKEngine.registerModule("cunPermission",CunPermissionModule.class);
			WXSDKEngine.registerModule("cunLog",CunLogModule.class);
			WXSDKEngine.registerModule("cunweexenv",CunEnvModule.class);
			// Weex pages reach RouterModule under the module name BundlePlatform.
			WXSDKEngine.registerModule("BundlePlatform", RouterModule.class);
			WXSDKEngine.registerModule("CunWeexRouteHelper", CunWeexRouteHelper.class);
			WXSDKEngine.registerModule("mtop", CunWeexMtopModule.class);
		} catch (WXException e) {
			// A WXException here skips every module listed after the one that failed.
			Logger.log(e);
		}
	}

	public void registerComponents(){
		try {
			WXSDKEngine.registerComponent("video", TBLiveWeexVideoComponent.class);
			// The tag name is registered as spelled, "wastermaskview", and pages must use that
			// exact name.
			WXSDKEngine.registerComponent("wastermaskview", WXWaterMaskView.class);
		} catch (Exception e) {
			Logger.log(e);
		}
	}

    @Override
    public void lazyInit() {
        // Only delegates to the parent; all of this bundle's setup happens in selfStart.
        super.lazyInit();
    }

    @Override
    public String getConfigFilename() {
        // Config file name this activator reports to its IniBundleActivator base.
        return "cunweex_config.ini";
    }
}
