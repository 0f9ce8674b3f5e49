/*
 * Starts and stops the H5 container bundle. Because getConfigFilename names h5_config.ini, the
 * parent class registers that file's routes, conditions and views before selfStart runs. selfStart
 * then publishes H5Service, initializes WindVane and URL handling, and schedules JS API and ZCache
 * setup on a thread pool. selfStop exits the browser layer, resets the extension plugin flag, and
 * removes the global service and the DynamicApiManager callback.
 */
package com.taobao.cun.bundle.extension.h5container4ca;

import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.BrowserFacade;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.extension.h5container4ca.api.DynamicApiManager;
import com.taobao.cun.bundle.extension.h5container4ca.filter.CtUrlChecker;
import com.taobao.cun.bundle.extension.h5container4ca.filter.CtUrlFilterManager;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.messagecenter.MessageFactory;
import com.taobao.cun.bundle.web.H5Service;
import com.taobao.cun.network.ThreadPool;

import java.util.Map;

@BundleActivator
public class H5Container4CaActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> configs) {
        //global h5 service
        BundlePlatform.registerGlobalService(H5Service.class, new H5ServiceImpl());
        initWindvane(configs);
        // H5RuntimeContext.APP_NAME is overwritten only when app-name is present in the configs.
        Object configName = configs.get("app-name");
        if(configName != null) {
            H5RuntimeContext.APP_NAME = configName.toString();
        }
        //init for bundle
        WVSchemeInterceptService.registerWVURLintercepter(new WVSchemeProcessor());
        BrowserFacade.addUrlFilter(new CtUrlFilterManager());
        BrowserFacade.setUrlChecker(new CtUrlChecker());
        // Messages that arrive as serialized JSON are rebuilt through MessageFactory. Any parse or
        // creation error yields null instead of propagating.
        BrowserFacade.setMessageCreator(new BrowserFacade.MessageCreator() {
            @Override
            public Message createMessage(String serialized) {
                try{
                    return MessageFactory.createMessage(JSONObject.parseObject(serialized));
                }catch (Exception e){
                    return null;
                }
            }
        });

        // Runs on the pool so selfStart returns without waiting. Within this task,
        // ExtensionJsApiManager registers its plugins after BrowserFacade.initJsApi.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                BrowserFacade.initJsApi();
                ExtensionJsApiManager.initJsApiGlobal();
                BrowserFacade.initZCache();
            }
        });
    }

    @Override
    public void selfStop() {
        BrowserFacade.exit();
        ExtensionJsApiManager.deinitJsApiGlobal();
        BundlePlatform.unregisterGlobalService(H5Service.class);
        BundlePlatform.unregisterServiceCallback(DynamicApiManager.getInstance());
    }

    private void initWindvane(Map<String, Object> configs){
        if(configs.get("app-tag") == null){
            // Writes into the caller's configs map, so the map must be mutable. "CUNTAO" is used
            // only when no app-tag was supplied.
            configs.put("app-tag", "CUNTAO");
        }
        BrowserFacade.initWindvane(configs);
    }

    @Override
    public void lazyInit(){
        super.lazyInit();
    }

    @Override
    public String getConfigFilename() {
        return "h5_config.ini";
    }
}
