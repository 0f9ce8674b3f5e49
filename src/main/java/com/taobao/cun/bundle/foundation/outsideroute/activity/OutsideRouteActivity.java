/*
 * Entry screen that forwards an external link into the app. On each start it checks platform init
 * and ARM support, builds a target URL from the launching intent, applies the configured login
 * check, then routes to that URL. In manual mode the pending URL waits in outsideRouteUriTmp while
 * the configured processor decides. The processor answers through notifyLoginSuccess or
 * notifyLoginFail. Subclasses can call setInterceptOutsideRoute so that onStart runs the
 * onNormalStart hook instead of routing.
 */
package com.taobao.cun.bundle.foundation.outsideroute.activity;

import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.outsideroute.ConfigManager;
import com.taobao.cun.bundle.foundation.outsideroute.R;
import com.taobao.cun.bundle.foundation.outsideroute.processor.IOutsideRouteProcessor;
import com.taobao.cun.bundle.foundation.outsideroute.util.Constants;
import com.taobao.cun.bundle.foundation.outsideroute.util.OutsideRouteSimpleUtils;
import com.taobao.cun.bundle.foundation.trace.TraceValueGetterAware;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.lockscreen.SkipLockScreen;
import com.taobao.cun.ui.materialtheme.BaseFragmentActivity;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.util.DeviceInfo;

//禁止锁屏
@SkipLockScreen
@DenyStatusBar
public class OutsideRouteActivity extends BaseFragmentActivity
        implements IOutsideRouteProcessor.CheckLoginController,TraceValueGetterAware {

    /**
     * Nothing resets this flag, so once a subclass sets it, every later onStart of this instance
     * skips routing.
     */
    private boolean interceptOutsideRoute = false;

    /**
     * Set only on the manual path and read back in notifyLoginSuccess.
     */
    private String outsideRouteUriTmp = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun_outroute_activity_outside);
        applyMaterialTheme();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A failed platform init takes precedence and shows a dialog whose exit button kills the
        // process. An initialized non-ARM device gets only a toast. Both cases return without
        // routing and without calling onNormalStart.
        if (!CunAppContext.platformInitSuccess || !DeviceInfo.isArm()) {
            if (!CunAppContext.platformInitSuccess) {
                UIHelper.showAliInfoDialog(this, getString(R.string.cun_outroute_init_error_tip), null,
                        getString(R.string.cun_outroute_exit_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                } catch (Throwable e) {

                                }
                            }
                        }, null, null);
            } else {
                UIHelper.showToast(this, R.drawable.toast_error, getString(R.string.cun_outroute_unsupport_x86));
            }
            return;
        }

        String outsideRouteUri = OutsideRouteSimpleUtils.generateOutsideRouteUrl(getIntent());
        // With no URL from the intent, or after a subclass intercepted, only the hook runs and no
        // SPM trace is recorded.
        if (TextUtils.isEmpty(outsideRouteUri) || interceptOutsideRoute) {
            onNormalStart();
            return;
        }

        //跟踪spm
        OutsideRouteSimpleUtils.traceSpm(getIntent());

        onRouteOutsideUrlStart(outsideRouteUri);
    }

    /**
     * hook
     */
    protected void onNormalStart() {

    }

    private void onRouteOutsideUrlStart(@NonNull String outsideRouteUri) {
        // The mode is read on each start. "none" routes at once, "auto" asks CommonAccountService,
        // and "manual" hands off to the processor. Any other value does nothing.
        String checkLoginType = ConfigManager.getInstance().getCheckLogin();
        if ("none".equals(checkLoginType)) {
            routeOutsideUrl(outsideRouteUri);
        } else if ("auto".equals(checkLoginType)) {
            // The service is used without a null check, so auto mode needs the account bundle to
            // have registered CommonAccountService.
            CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            if (accountService.isLogin()) {
                routeOutsideUrl(outsideRouteUri);
            } else {
                Toast.makeText(OutsideRouteActivity.this, R.string.cun_outroute_none_login_state_tip, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if ("manual".equals(checkLoginType)) {
            IOutsideRouteProcessor checkLoginProcess = ConfigManager.getInstance().getProcessor();
            if (checkLoginProcess != null) {
                // Stored before the call because the processor may call notifyLoginSuccess right
                // away, and that method reads this field.
                this.outsideRouteUriTmp = outsideRouteUri;
                checkLoginProcess.manualCheckLogin(this);
            } else {
                // Manual mode without a processor throws in debug builds. Release builds show the
                // not-logged-in toast and close.
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalArgumentException("plz register IOutsideRouteProcessor first!");
                } else {
                    Toast.makeText(OutsideRouteActivity.this, R.string.cun_outroute_none_login_state_tip, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * KitKat and Lollipop bar modes are configured separately. The numeric modes are passed to
     * ImmerseConfiguration as they stand.
     */
    private void applyMaterialTheme() {
        ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();
        //状态栏、导航栏
        builder.setStatusBarModeInKK(2)
                .setNavigationBarModeInKK(2)
                .setFullScreenInKK(true)
                .setAdjustResizeInKK(false);
        //状态栏、导航栏
        builder.setStatusBarModeInL(3)
                .setNavigationBarModeInL(2)
                .setFullScreenInL(true)
                .setAdjustResizeInL(false);

        ImmerseHelper uiHelper = new ImmerseHelper(this, builder.build());
        uiHelper.setStatusColorRes(R.color.cun_uikit_statusbar_translucence_bg_mask);
    }

    @Override
    public boolean onBackKeyDown() {
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public String pageName() {
        // Both values come from static fields that the activator fills from the start protocol.
        return Constants.Trace.Page_OutsideRoute;
    }

    @Override
    public String spm() {
        return Constants.Trace.SPM_OutsideRoute;
    }

    protected void setInterceptOutsideRoute() {
        interceptOutsideRoute = true;
    }

    @Override
    public void notifyLoginSuccess() {
        // Routing is posted to the main handler because the processor may report from another
        // thread, while routeOutsideUrl is marked @MainThread.
        if (!TextUtils.isEmpty(outsideRouteUriTmp)) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    routeOutsideUrl(outsideRouteUriTmp);
                }
            });
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the outside route url shouldn't be empty");
            } else {
                Toast.makeText(OutsideRouteActivity.this, R.string.cun_outroute_illegal_state, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void notifyLoginFail() {
        // A failed manual check ends the screen without routing.
        Toast.makeText(OutsideRouteActivity.this, R.string.cun_outroute_none_login_state_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    @MainThread
    private void routeOutsideUrl(@NonNull String outsideRouteUri) {
        // Routes with the application context rather than this activity. When the result arrives
        // and this activity is not finishing, CunAppActivitiesManager.finishAllActivity runs. The
        // result code and data are ignored.
        BundlePlatform.route(CunAppContext.getApplication(), outsideRouteUri, new RouteResultHandler() {
            @Override
            public void onRouteResult(int resultCode, Object data) {
                if (!isFinishing()) {
                    CunAppActivitiesManager.finishAllActivity();
                }
            }
        });
    }

}
