/*
 * Splash screen that gates startup. On a normal start it runs the privacy-policy and permission
 * check, then either goes straight to the main flow when a session exists, or logs in, logging out
 * first when the launching intent asked for a re-login. The activity acts as the login listener,
 * so login success, failure and cancel come back through the callbacks below. launchMain hands
 * background work to SplashPresenter, then opens either the ad page or the lock-screen flow, and
 * finishes the splash in both cases. Durations measured from creation and from the start of login
 * are reported to PerformanceTiming.
 */
package com.alibaba.cun.assistant.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.cun.assistant.LockScreenHelper;
import com.alibaba.cun.assistant.R;
import com.alibaba.cun.assistant.account.gray.CunApplicationGrayConfig;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountLoginListener;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.message.ReLoadTabMessage;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.permission.ModulePermissionService;
import com.alibaba.taobao.cun.startupPemission.DynamicPermissionManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.outsideroute.activity.OutsideRouteActivity;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.plugin.plugintab.CunMainTabHelper;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.lockscreen.SkipLockScreen;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.util.Logger;

import de.greenrobot.event.EventBus;

@TrackAnnotation(
    pageName = "Page_Cun_Partner_Splash",
    spm = "9043108")
@SkipLockScreen
@DenyStatusBar
@BundleAction(uri = "home/base")
public class SplashActivity extends OutsideRouteActivity implements CunPartnerAccountLoginListener {

    private static final String TAG = "SplashActivity";
    /**
     * Set once the launch sequence has run, so further onNormalStart calls on this instance
     * neither repeat the permission check nor start a second login.
     */
    private boolean hasLaunch;
    private final CunPartnerAccountService cunPartnerAccountService = BundlePlatform.getService(
        CunPartnerAccountService.class);
    /**
     * 性能采集
     */
    private long loginTime;
    /**
     * Elapsed-realtime stamp taken in onCreate; launchMain subtracts it from the current time to
     * report how long the splash lasted.
     */
    private long createTime;

    private SplashPresenter presenter;
    /**
     * True only when the launching intent has the string extra reLogin equal to "true" in any
     * letter case; it forces a logout and then a login even when a session exists.
     */
    private boolean shouldReLogin = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = SystemClock.elapsedRealtime();
        // Reports the time since the process-wide start stamp held by PerformanceTiming, measured
        // before this screen's own setup.
        BundleRuntime.log("INIT",
            "to Splash had cost time(ms): " + (SystemClock.elapsedRealtime() - PerformanceTiming.startTime));

        presenter = new SplashPresenter();
        presenter.onCreate(this);

        // A missing extra gives null, which Boolean.parseBoolean treats as false, so the normal
        // path stays the default.
        if (getIntent() != null && Boolean.parseBoolean(getIntent().getStringExtra("reLogin"))) {
            shouldReLogin = true;
            setInterceptOutsideRoute();
        }
    }

    @Override
    public void onNormalStart() {
        if (hasLaunch) {
            return;
        }
        launch();
        hasLaunch = true;
    }

    private void launch() {
        // The policy URL comes from remote config; the built-in default is used when the key is
        // absent.
        String policyUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("cunpartnerPolicyUrl", "https://terms.example/privacy.html");
        // The check asks for policy consent and four runtime permissions; onSuccess continues
        // startup and onFailure abandons it.
        DynamicPermissionManager.getInstance()
                .setAppName(CunAppContext.getAppName())
                .setThemeColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAppSmallIconRes(R.drawable.cun_partner_mini_icon)
                .setNeedPolicyAuth(true)
                .setPolicyName("天猫店掌隐私权政策")
                .setPolicyUrl(policyUrl)
                .setPermissionGroup(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_CONTACTS
                })
                .checkPermission(this, new DynamicPermissionManager.PermissionCheckCallback() {
                    @Override
                    public void onSuccess() {
                        // There are three cases. An existing session without a re-login request
                        // goes straight to main. A re-login request logs out and then logs in
                        // again. Any other case attempts a login, whose result arrives through the
                        // listener callbacks.
                        if (cunPartnerAccountService.hasLogin() && !shouldReLogin) {
                            Logger.i("LoginModule", TAG, "已登录，直接唤起首页");
                            launchMain(true);
                        } else if (shouldReLogin) {
                            Logger.i("LoginModule", TAG, "重新登录");
                            // Stamp taken just before login so that onLoginSuccess can report the
                            // login duration.
                            loginTime = SystemClock.elapsedRealtime();
                            // Logout runs first so that the current session is cleared before the
                            // new login starts.
                            cunPartnerAccountService.logout(SplashActivity.this);
                            cunPartnerAccountService.login(SplashActivity.this);
                        } else {
                            Logger.i("LoginModule", TAG, "登录态失效，尝试自动登录，若获取不了，弹出登录页面");
                            loginTime = SystemClock.elapsedRealtime();
                            cunPartnerAccountService.login(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Timing state is cleared because this launch will never reach the main
                        // page; the splash simply closes.
                        PerformanceTiming.reset();
                        finish();
                    }
                });

    }

    /**
     * forceCheckLockScreen is true when an existing session was reused and false after a fresh
     * login; it is passed on to either the ad page or the lock-screen helper.
     */
    private void launchMain(final boolean forceCheckLockScreen) {
        PerformanceTiming.onSplashFinish(SystemClock.elapsedRealtime() - createTime);
        // The presenter is created in onCreate. If it is null, the ad check is skipped and the
        // lock-screen path still runs.
        if (presenter != null) {
            //后台拉取业务数据
            presenter.launchMain();
            // 如果有广告需跳到AD页
            if (presenter.hasAd()) {
                // The ad page gets the lock-screen flag as an extra so it can continue the same
                // path once the ad is done.
                Intent intent = new Intent(this, AdActivity.class);
                intent.putExtra("forceCheckLockScreen", forceCheckLockScreen);
                startActivity(intent);
                finish();
                return;
            }
        }
        LockScreenHelper.jumpToLockScreen(this, forceCheckLockScreen);
        finish();
    }

    @Override
    public void onLoginSuccess() {
        Logger.i("LoginModule", TAG, "onLoginSuccess");
        // loginTime stays zero when no login was started from this activity, so no false duration
        // is reported.
        if (loginTime > 0) {
            PerformanceTiming.onLoginSuccess(SystemClock.elapsedRealtime() - loginTime);
        }

        // A gray switch value of 1 enters main at once. Any other value first reloads the dynamic
        // tabs, saves module permissions locally and fetches plugins, then enters main whether the
        // plugin fetch succeeds or fails.
        if (CunApplicationGrayConfig.graySwitch_v530 == 1) {
            launchMain(false);
        } else {
            CunMainTabHelper.getInstance().loadDynamicTabsFromNet(new CunMainTabHelper.LoadDynamicTabFromNetCallback() {
                @Override
                public void onLoadComplete(boolean success) {
                    BundlePlatform.getService(ModulePermissionService.class).updateModulePermissionToLocal();
                    CunPartnerPluginModel.getAllPluginFromNet(new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
                        @Override
                        public void onSuccess() {
                            // The tab reload event is posted before entering main in both
                            // outcomes; only success also broadcasts the login user event on the
                            // main thread.
                            EventBus.getDefault().post(new ReLoadTabMessage());
                            launchMain(false);
                            BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "userEvent_Login");

                        }

                        @Override
                        public void onFailure(String failureMessage) {
                            EventBus.getDefault().post(new ReLoadTabMessage());
                            launchMain(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onLoginFailure(int status, String failureMessage) {
        Logger.e("LoginModule", TAG,
                "onLoginFailure" + "  status = " + status + ", failureMessage = " + failureMessage);
        // A toast is shown only when there is a message. The session is logged out in every case,
        // and the splash stays open.
        if (!TextUtils.isEmpty(failureMessage)) {
            UIHelper.showToastAsCenter(this, failureMessage);
        }
        cunPartnerAccountService.logout(this);
    }

    @Override
    public void onCancel() {
        // Cancelling the login closes the splash without entering the app.
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When no session exists on destroy, the startup timing is discarded. The listener is
        // removed so the service no longer calls back into a destroyed activity.
        if (cunPartnerAccountService != null) {
            if (!cunPartnerAccountService.hasLogin()) {
                PerformanceTiming.reset();
            }
            cunPartnerAccountService.cleanListener(this);
        }
    }

}
