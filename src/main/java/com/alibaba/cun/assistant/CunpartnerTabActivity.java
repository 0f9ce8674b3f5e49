/*
 * Main tab screen. On creation it registers the scan-gun Bluetooth receiver, routes any outside
 * destination URL, relogs when no profile exists, starts Tao password auto-checking per a config
 * switch, refreshes the profile at most every four hours, and adds a network interceptor for
 * configured users. Every resume refreshes plugins from the network and checks for tab plugin
 * changes, using hasInit to treat the first resume differently. In debug mode, a long press on
 * volume down opens the debug page.
 */
package com.alibaba.cun.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.cun.assistant.account.LoginTask;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.plugin.plugintab.CunMainTabHelper;
import com.taobao.cun.bundle.share.ShareService;
import com.taobao.cun.intercept.CunNetworkIntercept;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.CunScanGunHelper;
import com.taobao.cun.util.IntentUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

@TrackAnnotation(pageName = "Page_Cun_Partner_Main_Tab", spm = "11381428")
@BundleAction(uri = "home/main")
public class CunpartnerTabActivity extends MainTabActivity {
  /**
   * Stays false until the first onResume finishes. While it is false, the plugin fetch only
   * records a start time, and the tab check is delayed by 2 s.
   */
  private boolean hasInit = false;
  /**
   * Time of the first resume or of the last successful plugin fetch. It gates refetching to once
   * per 20 minutes.
   */
  private long lastMillions;
  /**
   * Bound to the main looper, so delayed runnables run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CunScanGunHelper.getInstance().registerBluetoothBroadcastReceiver(this);
    doOutsideRoute(getIntent());
    checkHasLogin();
    openCheckTaoPassword();
    updateProfile();
    addNetworkIntercept();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Both calls read hasInit before it is set below. The first resume therefore counts as initial
    // for each of them.
    updateCunPartnerPluginsFromNet();
    checkTabPluginChange();
    hasInit = true;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the receiver registration from onCreate and stops the password auto-check.
    CunScanGunHelper.getInstance().unRegisterBluetoothBroadcastReceiver(this);
    BundlePlatform.getService(ShareService.class).stopAutoCheckTaoPassword();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent so later getIntent calls see it, then routes its outside destination.
    setIntent(intent);
    doOutsideRoute(intent);
  }

  public void checkHasLogin() {
    AccountProfile accountProfile = BundlePlatform.getService(AccountCAService.class)
        .getUserProfile();
    // A missing cached profile triggers a relogin through the partner account service.
    if (accountProfile == null) {
      BundlePlatform.getService(CunPartnerAccountService.class).reLogin();
    }
  }

  public void checkTabPluginChange() {
    // On the first resume this waits 2000 ms and passes true. Later resumes run immediately and
    // pass false.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        CunMainTabHelper.getInstance().checkTabPluginChange(!hasInit);
      }
    }, hasInit ? 0 : 2000);
  }

  public void updateProfile() {
    long lastUpdateProfileTime = SpCacheUtil.getInstance().getSharedPreferences().getLong("updateProfileTime", 0);
    // The window is 4 × 60 × 60 × 1000 = 14,400,000 ms. A missing timestamp defaults to 0, so the
    // profile is always requested in that case.
    boolean needUpdate = System.currentTimeMillis() - lastUpdateProfileTime > 4 * 60 * 60 * 1000;
    if(needUpdate) {
      Logger.d("CunpartnerTabActivity", "updateProfile");
      LoginTask loginTask = new LoginTask();
      loginTask.requestProfile(false, true);
    } else {
      Logger.d("CunpartnerTabActivity", "not updateProfile");
    }
  }

  public void updateCunPartnerPluginsFromNet() {
    if (!hasInit) {
      //首次，设置时间，不请求插件
      lastMillions = System.currentTimeMillis();
      return;
    }

    // The window is 20 × 60 × 1000 = 1,200,000 ms. A resume 10 minutes after the last mark returns
    // early. A failed fetch leaves the mark unchanged, so the next resume after the window
    // retries.
    if ((System.currentTimeMillis() - lastMillions) < 20 * 60 * 1000) {
      return;
    }

    // hasInit is true by this point, so the fetch is posted with a 0 ms delay.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        CunPartnerPluginModel.getAllPluginFromNet(new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
          @Override
          public void onSuccess() {
            lastMillions = System.currentTimeMillis();
            // Only a successful fetch resets the 20-minute window and tells EventBus subscribers
            // to reload plugins.
            EventBus.getDefault().post(new ReLoadPluginMessage());
          }

          @Override
          public void onFailure(String errorCode) {
          }
        });
      }
    }, hasInit ? 0 : 1000);
  }

  private void doOutsideRoute(final Intent intent) {
    // Intents relaunched from history are not routed again, even when they still carry a
    // destination URL.
    boolean isLauncher = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0;
    final String destUrl = IntentUtil.getStringExtra(intent, "outsideDestUrl", null);
    if (!TextUtils.isEmpty(destUrl) && !isLauncher) {
      // Routing is posted to the main thread with a 100 ms delay.
      ThreadPool.getInstance().runOnMainThread(new Runnable() {
        @Override
        public void run() {
          BundlePlatform.router(CunpartnerTabActivity.this, destUrl);
        }
      }, 100);
    }
  }

  private void openCheckTaoPassword() {
    String config = BundlePlatform.getService(ConfigCenterService.class).getConfig(
        "check_taopassword_switch", "1");
    // The switch defaults to "1", so auto-checking is on when the config is absent.
    if ("1".equals(config)) {
      BundlePlatform.getService(ShareService.class).startAutoCheckTaoPassword();
    }
  }

  private void addNetworkIntercept(){
    ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
    String config = configCenterService.getConfig("NetworkInterceptUserList", null);
    if (StringUtil.isNotBlank(config)) {
      String userId = BundlePlatform.getService(CommonAccountService.class).getUserId();
      // A comma-separated value is treated as a list of user ids that must match exactly. An id
      // listed twice adds the interceptor twice.
      if (config.contains(",")) {
        String[] userList = config.split(",");
        for (String user : userList) {
          if (user.equals(userId)) {
            InterceptorManager.addInterceptor(new CunNetworkIntercept());
          }
        }
      } else {
        // A value without a comma must equal the current user id.
        if (config.equals(userId)) {
          InterceptorManager.addInterceptor(new CunNetworkIntercept());
        }
      }

    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In debug mode, tracking the key press lets onKeyLongPress fire, and returning true consumes
    // the press.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      if(CunAppContext.isDebugMode()) {
        event.startTracking();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      if (CunAppContext.isDebugMode()) {
        // A long press on volume down opens the debug page, but only in debug mode.
        BundlePlatform.router(this, "debug/main");
        return true;
      }
    }
    return super.onKeyLongPress(keyCode, event);
  }
}
