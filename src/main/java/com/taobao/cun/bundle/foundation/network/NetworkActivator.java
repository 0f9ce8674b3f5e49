/*
 * Bundle activator that sets up the network layer. selfStart reads an optional proxy class name
 * from the start attributes into the shared ApiService, registers that service globally,
 * initializes NetworkManager and then configures Mtop's app version, key indexes and environment.
 * lazyInit later replaces Mtop's filter manager when the SDK is ready and hooking is allowed, and
 * adds request interceptors. selfStop unregisters the two global services that start registers.
 */
package com.taobao.cun.bundle.foundation.network;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.interceptor.InterceptorManager;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.network.hook.CunFilterManager;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.intercept.CunNetworkIntercept;
import com.taobao.cun.intercept.MtopLogServiceImpl;
import com.taobao.cun.intercept.ReportNetworkIntercept;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.util.Logger;
import com.taobao.mtop.MtopWVPluginRegister;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

@BundleActivator
public class NetworkActivator extends IniBundleActivator {

	private static final String TAG = "NetworkActivator"; 
	
  /**
   * Single service instance that setActivatorParams configures and selfStart registers globally.
   */
  private final ApiService apiService = new ApiServiceImpl();
  
  @Override
  public void selfStart(Map<String, Object> attributes) {      
    // Runs before registration, so the service is published with its proxy already set.
    setActivatorParams(attributes);
    apiService.enableAnti(false);
    
	BundlePlatform.registerGlobalService(ApiService.class, apiService);
	
	NetworkManager.initNetwork();
    
    initMTOP();
  }
  
  @Override
public void lazyInit() {
	super.lazyInit();
	// Uses the same application and TTID as initMTOP. The filter manager is replaced only when
	// checkMtopSDKInit reports ready and canHook allows it; otherwise the default filters stay.
	Mtop mMtopInstance = Mtop.instance(null, CunAppContext.getApplication(), CunAppContext.getTTID());
	if(mMtopInstance.checkMtopSDKInit() &&
	    CunFilterManager.canHook()){
	    Log.d(TAG, "mtop init finish. replace filterManager");
	   	mMtopInstance.getMtopConfig().filterManager = new CunFilterManager();
	}
	
	// CunNetworkIntercept is added only in debug mode, while ReportNetworkIntercept is added in
	// every mode; each lazyInit call adds new interceptor instances.
	if(CunAppContext.isDebugMode()){
		InterceptorManager.addInterceptor(new CunNetworkIntercept());
	}
	
	InterceptorManager.addInterceptor(new ReportNetworkIntercept());
}

	@Override
public void selfStop() {
	// Unregisters both services registered during start; the Mtop environment settings are left as
	// they are.
	BundlePlatform.unregisterGlobalService(ApiService.class);
	BundlePlatform.unregisterGlobalService(MtopLogService.class);
}

  private void initMTOP(){	  	  
	  MtopSetting.setAppVersion(null, CunAppContext.getVersionCode());
	  //设置appKey的索引
	  MtopSetting.setAppKeyIndex(null, CunAppContext.APP_KEY_INDEX_ONLINE,CunAppContext.APP_KEY_INDEX_DAILY);
	  EnvModeEnum eme ;
	  // Daily builds use TEST. This becomes TEST_SANDBOX, with an EagleEye-UserData header, when
	  // the debug storage holds a non-empty projectId; for example "p1" gives "scm_project=p1".
	  if(CunAppContext.isDailyEnv()){
	  	eme = EnvModeEnum.TEST;
	  	String projectId = BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption("debug")).getString("projectId", "");
	  	if(!TextUtils.isEmpty(projectId)){
	  		MtopSetting.setParam("", "HEADER", "EagleEye-UserData", "scm_project=" + projectId);
    		eme = EnvModeEnum.TEST_SANDBOX;
    		Logger.d(TAG, "inject ProjectId = " + projectId);
    	}
	  }else{
		  // Other builds pick PREPARE in the pre environment, else ONLINE.
		  eme = CunAppContext.isPreEnv() ? EnvModeEnum.PREPARE : EnvModeEnum.ONLINE;
	  }
      Mtop.instance(null, CunAppContext.getApplication(),CunAppContext.getTTID()).switchEnvMode(eme);
      MtopWVPluginRegister.register();
      // Fills the NetworkConstants error strings, which stay null until this runs.
      NetworkConstants.init(CunAppContext.getApplication());
      BundlePlatform.registerGlobalService(MtopLogService.class, new MtopLogServiceImpl());
  }
  
  private void setActivatorParams(Map<String, Object> activatorParams) {
	  // Missing attributes or an empty "proxy" value leave the service without a proxy.
	  if (activatorParams == null) {
		  return;
	  }
	  String proxyClassName = (String)activatorParams.get("proxy");
	  if(TextUtils.isEmpty(proxyClassName)){
		  return;
	  }
	  try {
		// The named class needs a public no-argument constructor and must implement NetworkProxy.
		// Any failure, including a ClassCastException, is only logged, and startup continues.
		NetworkProxy proxy = (NetworkProxy)Class.forName(proxyClassName).newInstance();
		apiService.setNetworkProxy(proxy);
	  } catch (Exception e) {
		Logger.e(TAG,"proxy class create failed"+proxyClassName,  e);
	  }
  }
}
