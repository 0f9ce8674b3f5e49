/*
 * Starts the trace bundle. selfStart checks the init parameters, registers TraceServiceImpl as the
 * global TraceService and subscribes to account messages, then configures UTAnalytics and the APM
 * and log-sending SDKs from CunAppContext. The spmA value and the TraceConstant fields parsed at
 * start are kept as public static state. After each login or logout, the receiver pushes the
 * current nick to the crash reporter, TLog, SendService and UTAnalytics, using the device utdid
 * when no account name or id is set. lazyInit registers the WVTBUserTrack JS plugin with
 * BrowserService, and selfStop removes it along with the account receiver.
 */
package com.taobao.cun.bundle.foundation.trace;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.StringUtil;
import com.taobao.monitor.adapter.OtherAppApmInitiator;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.logger.Logger;
import com.taobao.tao.log.TLogInitializer;
import com.ut.device.UTDevice;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.WVUserTrack;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

@BundleActivator
public class TraceActivator extends IniBundleActivator {

  /**
   * Set from the "app-spmA" init parameter on each selfStart; a missing or blank value aborts the
   * start, so after a successful start it is not blank.
   */
  public static String appSpmA;

  /**
   * Registered in selfStart and unregistered in selfStop; only the LOGOUT and LOGIN_SUCCESS
   * statuses refresh the nick, and any other status is ignored.
   */
  private final MessageReceiver<CommonAcountMessage> receiver = new MessageReceiver<CommonAcountMessage>() {
    @Override
    public void onMessage(CommonAcountMessage message) {
      // account status changed (login / logout): refresh the nick used by trace components
      if(message.getStatus() == CommonAcountMessage.LOGOUT){
        updateUserNick();
      }else if(message.getStatus() == CommonAcountMessage.LOGIN_SUCCESS){
        updateUserNick();
      }
    }
  };

  @Override
  public void selfStart(Map<String, Object> parameter) {

    // Parsing runs first, so a bad parameter map throws before the service or receiver is
    // registered and before any SDK is set up.
    parseInitParams(parameter);

    BundlePlatform.registerGlobalService(TraceService.class, new TraceServiceImpl());

    BundlePlatform.registerMessageReceiver(CommonAcountMessage.class, receiver);

    initUT6();
    initApm();
  }

  private void parseInitParams(Map<String, Object> parameter){
    // A null map returns at once without checking app-spmA, leaving appSpmA and the TraceConstant
    // values as they were.
    if (parameter == null) {
      return;
    }
    // Each value is cast to String, so a non-String entry throws ClassCastException; an absent key
    // keeps the current value.
    if (parameter.get(TraceConstant.KEY_SPLASH_ACTIVITY) != null) {
      TraceConstant.SPLASH_ACTIVITY = (String)parameter.get(TraceConstant.KEY_SPLASH_ACTIVITY);
    }
    if (parameter.get(TraceConstant.KEY_RAS_PUBLISH) != null) {
      TraceConstant.RAS_PUBLISH = (String)parameter.get(TraceConstant.KEY_RAS_PUBLISH);
    }
    appSpmA = (String)parameter.get("app-spmA");
    // The RuntimeException is not caught here, so it propagates out of selfStart.
    if(StringUtil.isBlank(appSpmA)){
      throw new RuntimeException("TraceActivator init params illegal");
    }
  }

  @Override
  public void selfStop() {
    BundlePlatform.unregisterMessageReceiver(CommonAcountMessage.class, receiver);
    // Uses the same plugin name that lazyInit registers.
    BundlePlatform.getService(BrowserService.class).unregisterPlugin("WVTBUserTrack");
  }
  
  @Override
  public void lazyInit() {
	  // Registered here rather than in selfStart, so the H5 user-track plugin exists only after
	  // lazyInit has run.
	  BundlePlatform.getService(BrowserService.class).registerJsPlugin("WVTBUserTrack", WVUserTrack.class, true);
  }

  /**
   * The same nick goes to all four reporters, and UTAnalytics also receives the user id; each
   * falls back to the device utdid on its own.
   */
  private void updateUserNick() {
    String nickName = getNickName();
    MotuCrashReporter.getInstance().setUserNick(nickName);
    TLogInitializer.getInstance().setUserNick(nickName);
    SendService.getInstance().userNick = nickName;
    UTAnalytics.getInstance().updateUserAccount(nickName, getUserId(), null);
  }

  private String getNickName(){
    String userName = BundlePlatform.getService(CommonAccountService.class).getBaseName();
    // TextUtils.isEmpty is true for both null and "", so an absent or empty name yields the
    // UTDevice utdid instead of an empty nick.
    if (TextUtils.isEmpty(userName)) {
         userName = UTDevice.getUtdid(CunAppContext.getApplication());
    }
    return userName;
  }

  private String getUserId(){
    String userId = BundlePlatform.getService(CommonAccountService.class).getUserId();
    if (TextUtils.isEmpty(userId)) {
      userId = UTDevice.getUtdid(CunAppContext.getApplication());
    }
    return userId;
  }

  private void initApm() {
    Application application = CunAppContext.getApplication();
    // The first id is the app key with "@android" appended, so a key of "12345" gives
    // "12345@android"; the nick may already be the utdid if the account has no base name at start.
    SendService.getInstance().init(CunAppContext.getApplication(), CunAppContext.getAppKey() + "@android",
        CunAppContext.getAppKey(), CunAppContext.getVersionName(), CunAppContext.getChannelId(),getNickName());
    SendService.getInstance().initBackgroundSend(application);
    Logger.setDebug(CunAppContext.isDebugMode());
    // Every property except deviceId is read from CunAppContext, and "process" carries the package
    // name.
    HashMap<String, Object> mInitProperties = new HashMap<String, Object>();
    mInitProperties.put("deviceId", DeviceInfo.getInstance().getDeviceId());
    mInitProperties.put("onlineAppKey", CunAppContext.getAppKey());
    mInitProperties.put("appVersion", CunAppContext.getVersionName());
    mInitProperties.put("appBuild", CunAppContext.getBuildNumber());
    mInitProperties.put("process", CunAppContext.getApplication().getPackageName());
    mInitProperties.put("ttid", CunAppContext.getTTID());
    mInitProperties.put("channel", CunAppContext.getChannelId());
    OtherAppApmInitiator initiator = new OtherAppApmInitiator();
    initiator.init(application, mInitProperties);
      DynamicConstants.needFragment=true;
  }

  private static void initUT6(){
    // Version comes from versionName, channel from the TTID, request signing uses the app key, and
    // UT logging follows debug mode; UT's own crash handler is disabled and no crash listener is
    // supplied.
    UTAnalytics.getInstance().setAppApplicationInstance(CunAppContext.getApplication(), new IUTApplication() {
      public String getUTAppVersion() {
        return CunAppContext.getVersionName();
      }

      public String getUTChannel() {
        return CunAppContext.getTTID();
      }

      public IUTRequestAuthentication getUTRequestAuthInstance() {
        return new UTSecuritySDKRequestAuthentication(CunAppContext.getAppKey());
      }

      @Override
      public boolean isUTLogEnable() {
        return CunAppContext.isDebugMode();
      }

      @Override
      public IUTCrashCaughtListner getUTCrashCraughtListener() {
        return null;
      }

      @Override
      public boolean isAliyunOsSystem() {
        return false;
      }

      @Override
      public boolean isUTCrashHandlerDisable() {
        return true;
      }
    });
      UTAnalytics.getInstance().turnOffAutoPageTrack();
        AppMonitorHelper.initDimension();
  }

}
