/*
 * Starts and stops the feedback bundle. On start it reads the required productId from the init
 * parameters, registers the H5 and Weex bridges, fills the shared device-info record, publishes
 * the feedback service globally, and hooks activity lifecycle and tab changes. Stopping
 * unregisters the service and clears productId, but leaves the bridges, lifecycle callback and tab
 * listener registered.
 */
package com.taobao.cun.bundle.foundation.feedback;

import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.common.tabhost.TabHostChangeHelper;
import com.taobao.cun.bundle.foundation.feedback.config.CunFeedbackLifecycleCallback;
import com.taobao.cun.bundle.foundation.feedback.config.CunTabHostFragmentChangeListener;
import com.taobao.cun.bundle.foundation.feedback.jsbridge.CunFeedBackBridge;
import com.taobao.cun.bundle.foundation.feedback.module.CunFeedBackModule;
import com.taobao.cun.bundle.foundation.feedback.service.CunFeedBackServiceImpl;
import com.taobao.weex.WXSDKEngine;

import java.util.Map;

@BundleActivator
public class CunFeedBackActivator extends IniBundleActivator {
    /**
     * Set by parseInitParams and reset to null in selfStop; it holds null before start.
     */
    public static String productId;
    @Override
    public void selfStart(Map<String, Object> initParam) {
        // productId is parsed first, so a missing value aborts start before anything is
        // registered.
        parseInitParams(initParam);
        registerModuleBridge();
        loadDeviceInfo();
        BundlePlatform.registerGlobalService(CunFeedBackService.class,new CunFeedBackServiceImpl());
        CunAppContext.getApplication().registerActivityLifecycleCallbacks(new CunFeedbackLifecycleCallback());
        TabHostChangeHelper.getInstance().addListener(new CunTabHostFragmentChangeListener());
    }
    @Override
    public void lazyInit() {
    }
    private void parseInitParams(Map<String, Object> initParam){
        // The cast throws ClassCastException if the value is not a String; a missing key yields
        // null and the exception below.
        productId = (String) initParam.get("productId");
        if(productId == null){
            throw new RuntimeException("CunFeedBack init fail,no productId");
        }
    }
    private void registerModuleBridge(){
        WVPluginManager.registerPlugin("CunFeedback",
                CunFeedBackBridge.class); //h5 bridge注册
        try {
            // Weex module registration can throw; the error is logged so the bundle still goes on
            // to register the service and callbacks.
            WXSDKEngine.registerModule("cunFeedback", CunFeedBackModule.class);
        } catch (Exception e) {
            Log.e("CunFeedBack",e.getMessage(),e);
        }
    }
    @Override
    public void selfStop() {
        BundlePlatform.unregisterGlobalService(CunFeedBackService.class);
        productId = null;
    }

    @Override
    public String getConfigFilename() {
        return "feedback_config.ini";
    }
    private void loadDeviceInfo() {
        // Resolution is recorded as width*height in pixels, for example 1080*1920.
        DisplayMetrics dm = BundlePlatform.getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        CunFeedDeviceInfoManager.getManager().getDeviceInfoBuilder()
                .setOsType(0)
                .setOsVersion(android.os.Build.VERSION.RELEASE)
                .setProductVersion(CunAppContext.getVersionName())
                .setResolution(screenWidth + "*"
                        + screenHeight)
                .setDeviceModel(android.os.Build.MODEL)
                .setNetworkType(CunNetworkUtil.getNetworkState(CunAppContext.getApplication()))
                .setIp(CunNetworkUtil.getWifiIpAddress(CunAppContext.getApplication()))
                .build();
    }
}
