/*
 * Chooses the page to open after unlock from the store type, registers a one-shot unlock receiver,
 * then opens the lock-screen PIN, either launching it or setting it depending on doubleCheck. When
 * the unlock message arrives, the receiver removes itself, submits background tasks, starts an
 * update check, and posts a go-home event.
 */
package com.alibaba.cun.assistant;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.alibaba.cun.assistant.activity.AdManager;
import com.alibaba.cun.assistant.lsy.pos.LsyPosInitializer;
import com.alibaba.cun.assistant.trade.PosCommodityTask;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.ProfileToolUtil;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.alibaba.cun.assistant.work.account.StoreProfileDto;
import com.alibaba.cun.assistant.work.update.CunCheckUpdateService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.retail.lsyiot.LsyIot;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.lockscreen.LockScreenService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.security.guard.message.UnlockMessage;
import com.taobao.cun.util.UrlBuilder;

public  final class LockScreenHelper {
  /** 解锁成功后，处理一些所需的事情 */
  static MessageReceiver<UnlockMessage> unlockMessageMessageReceiver = new MessageReceiver<UnlockMessage>() {
    // The receiver unregisters itself first, so its work runs once per registration made in
    // jumpToLockScreen.
    @Override public void onMessage(UnlockMessage message) {
      BundlePlatform.unregisterMessageReceiver(UnlockMessage.class, unlockMessageMessageReceiver);
      ThreadPool.getInstance().getPool().submit(new PosCommodityTask());
      // The second argument is 3 × 1000 = 3000.
      BundlePlatform.getService(CunCheckUpdateService.class).checkUpdate(true, 3 * 1000);
      ThreadPool.getInstance().getPool().submit(new AdManager());
      // The go-home event is posted on the main thread 2000 ms after the unlock.
      ThreadPool.getMainHandler().postDelayed(new Runnable() {
        @Override public void run() {
          BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "userEvent_GoHome");
        }
      }, 2000);
    }
  };

  //根据店铺类型确定首页地址，再进入锁屏
  public static void jumpToLockScreen(Context context, boolean doubleCheck) {
    // 根据当前用户类型，计算跳转
    String storeType = ProfileToolUtil.getStoreType();

    // The url stays empty when an independent or brand store has no homepage config, or when a
    // brand store is selected but context is null.
    String url = "";
    ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
    AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
    AccountProfile profile = accountCAService.getUserProfile();
    // A null or unrecognized store type falls through to the last branch. That branch builds a
    // default URL from the app scheme with host tab/home.
    if (storeType != null && storeType.contentEquals("INDEPENDENTSTORE")) {
        // 独立门店独立配置
      StoreProfileDto storeProfile = profile.storeProfile;
      if (storeProfile != null && storeProfile.homepageConfig != null) {
        // The homepage config is a JSON string, and its homeUrl field becomes the target. A
        // missing field yields null.
        JSONObject homeConfig = JSONObject.parseObject(storeProfile.homepageConfig);
        url = homeConfig.getString("homeUrl");
      }
    } else if (storeType != null && storeType.contentEquals("CREATESTORE")) {
        // 组货 - 跳组货
        url = service.getConfig("createStoreUrl","//market.m.taobao.com/app/ctm/store-platform/pages/index?wh_weex=true&_titleBar=false&_statusBar=dark");
        } else if (storeType != null && storeType.contentEquals("BRANDSTORE")) {
        //品牌 - 跳品牌
        final SimpleStoreDto simpleStoreDto = accountCAService.getSelectedStore();
        // With no selected store, the target becomes the configured store-selection page.
        if (simpleStoreDto != null) {
            if (context != null) {
              StoreProfileDto brandStoreProfile = profile.brandStoreProfile;
              // sellerId falls back to 0 when the profile or its seller id is absent. For example,
              // "123" parses to 123. A non-numeric string throws NumberFormatException out of this
              // method.
              long sellerId = brandStoreProfile!=null&&brandStoreProfile.sellerId!=null
                  ? Long.parseLong(brandStoreProfile.sellerId) : 0L;
              if(brandStoreProfile!=null&&brandStoreProfile.homepageConfig!=null){
                url = JSONObject.parseObject(brandStoreProfile.homepageConfig).getString("homeUrl");
                if (url != null) {
                  // For example, a homeUrl of "...?a=1" becomes "...?a=1&HomePage=true".
                  url=  url.concat("&HomePage=true");
                }
              }

              // The IoT layer and its cache are initialized before the device registration below.
              LsyPosInitializer.initIot();
              LsyPosInitializer.initCache(CunAppContext.getApplication());
              // storeObjectId is parsed as a long when present. Otherwise shareStoreId is passed
              // in that position as well.
              LsyIot.registerDevice("mallgeneral",sellerId,simpleStoreDto.shareStoreId,simpleStoreDto.storeObjectId!=null? Long.parseLong(simpleStoreDto.storeObjectId):simpleStoreDto.shareStoreId,simpleStoreDto.name);

            }

        } else {
            url = service.getConfig("brandStoreSelectUrl_V2","https://market.m.taobao.com/app/ctm/store-platform/pages/StoreRoleList?wh_weex=true&hideCancel=true");
        }
    } else {
        //这里需要兜底,防止流程走不通.
        url = new UrlBuilder().setScheme(BuildConfig.CFG_APP_SCHEME).setHost("tab/home").build();
    }

        //解锁成功后的通知处理.
        BundlePlatform.registerMessageReceiver(UnlockMessage.class, unlockMessageMessageReceiver);

    // The unlock receiver is registered above before the PIN screen opens, so the unlock message
    // is not missed. Both branches pass the chosen url and the relogin URI.
    if (doubleCheck) {
            BundlePlatform.getService(LockScreenService.class)
                    .launchSecurityLockPin(context, true,url,"cunpartner://home/relogin");
    } else {
            BundlePlatform.getService(LockScreenService.class).settingSecurityLockPin(context, false,url,"cunpartner://home/relogin");
    }


    // 关闭页面切换动画
    if (context instanceof Activity) {
        ((Activity) context).overridePendingTransition(0, 0);
    }
    // Logs how many milliseconds have elapsed since PerformanceTiming.startTime.
    BundleRuntime.log("INIT",
                    "<===== jumpToHomePage =====>. Begin app start had elapsed(ms): " + (SystemClock.elapsedRealtime() - PerformanceTiming.startTime));
    }

}
