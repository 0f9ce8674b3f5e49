/*
 * Implements both account services on top of the login library and the bundle platform. start
 * creates a single instance, registers its broadcast receiver and publishes the instance under
 * CommonAccountService and AccountTBService. stop undoes all three and drops the instance, and a
 * repeated start or stop is ignored. The receiver turns login broadcasts into CommonAcountMessage
 * events. On success, an optional CommonLoginTask runs first, and its callbacks post the final
 * result; onSucceed also records the stored success flag that AccountTBHelper.isLogin needs in
 * non-pure mode.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.foundation.account.CommonLoginTask;
import com.taobao.cun.util.Logger;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;

import java.io.Serializable;

@BundleService(
        impl = AccountTBService.class
)
public class AccountTBServiceImpl implements AccountTBService, CommonLoginTask.Listener{

    /**
     * Null before start and after stop; getInstance returns it as is.
     */
    private  static AccountTBServiceImpl instance;
    /**
     * Kept only in this instance's memory and never persisted, so stop discards it.
     */
    private String eaDisplayName;
    public static AccountTBServiceImpl getInstance() {
        return instance;
    }


    /**
     * Null when the activator found no task, in which case the receiver posts login success
     * directly.
     */
    private final CommonLoginTask loginTask;

    private AccountTBServiceImpl(CommonLoginTask loginTask) {
        this.loginTask = loginTask;
        if(this.loginTask != null) {
            // Registers this instance as the listener, so the task's result comes back through
            // onSucceed or onFailed.
            this.loginTask.setOnListener(this);
        }
    }

    public static void start(CommonLoginTask task) {
        // A second start keeps the existing instance and ignores the new task.
        if(instance != null) {
            return;
        }
        instance = new AccountTBServiceImpl(task);

        // instance.loginReceiver is already set here, because field initialisers run before the
        // constructor body.
        LoginBroadcastHelper.registerLoginReceiver(CunAppContext.getApplication(), instance.loginReceiver);
        BundlePlatform.registerGlobalService(CommonAccountService.class, instance);
        BundlePlatform.registerGlobalService(AccountTBService.class, instance);
    }

    public static void stop() {
        if(instance == null) {
            return;
        }
        // Unregisters in the reverse order of start. Once instance is nulled, getInstance returns
        // null, and a later start builds a fresh instance with a new task.
        BundlePlatform.unregisterGlobalService(CommonAccountService.class);
        BundlePlatform.unregisterGlobalService(AccountTBService.class);
        LoginBroadcastHelper.unregisterLoginReceiver(CunAppContext.getApplication(), instance.loginReceiver);
        instance = null;
    }

    @Override
    public void login(Context activity, boolean login) {
        AccountBundleDelegate.login(login);
    }

    @Override
    public void logout(Context context) {
        // This path does not clear the stored success flag itself; the receiver's NOTIFY_LOGOUT
        // branch does that.
        AccountBundleDelegate.logout(context);
        BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGOUT));
    }

    @Override
    public boolean isLogin() {
        return AccountTBHelper.getInstance().isLogin();
    }

    @Override
    public String getSessionToken() {
        return AccountBundleDelegate.getSid();
    }

    @Override
    public String getHavanaSsoToken() {
       return AccountBundleDelegate.getHavanaSsoToken();
    }

    //单点登录
    @Override
    public void ssoLogin() {
        // Each device and app identifier is read from the library's data provider only when the
        // SSO code asks for it.
        final ISsoRemoteParam ssoRemoteParam = new ISsoRemoteParam() {

                    @Override
                    public String getTtid() {
                        return DataProviderFactory.getDataProvider()
                                .getTTID();
                    }

                    @Override
                    public String getImei() {
                        return DataProviderFactory.getDataProvider()
                                .getImei();
                    }

                    @Override
                    public String getImsi() {
                        return DataProviderFactory.getDataProvider()
                                .getImsi();
                    }

                    @Override
                    public String getDeviceId() {
                        return DataProviderFactory.getDataProvider()
                                .getDeviceId();
                    }

                    @Override
                    public String getAppKey() {
                        return DataProviderFactory.getDataProvider()
                                .getAppkey();
                    }

                    @Override
                    public String getUmidToken() {
                        return AppInfo.getInstance().getUmidToken();
                    }

                    @Override
                    public String getAtlas() {
                        // Returns "daily" only when the provider's environment equals the DEV
                        // environment's SDK type, and an empty string otherwise.
                        if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                            return "daily";
                        }
                        return "";
                    }

                    @Override
                    public String getApdid() {
                        return "";
                    }

                    @Override
                    public String getServerTime() {
                        return "null";
                    }
                };
                try {
                    // Without a top activity nothing is launched and no error is reported;
                    // exceptions from the launch are logged, not rethrown.
                    Activity activity = CunAppActivitiesManager.getTopActivityInstance();
                    if (activity != null) {
                        SsoLogin.launchTao(activity, ssoRemoteParam);
                    }
                } catch (Exception e) {
                    Logger.e(CommonAccountService.MODULE, "ssoTao", "taobao login fail", e);
                }
    }

    @Override
    public void launchAlipay(Activity activity, String tradeInfo) {
        // Failures are logged under the module tag and swallowed, so the caller gets no signal.
        try {
            SsoLogin.launchAlipay(activity, tradeInfo);
        } catch (Exception e){
            Logger.e(CommonAccountService.MODULE, "ssoAlipay", "alipay login fail", e);
        }
    }

    @Override
    public String getSid() {
        return Login.getSid();
    }

    @Override
    public String getAvatar() {
        return Login.getHeadPicLink();
    }


    @Override
    public String getDisplayNick() {
        return Login.getDisplayNick();
    }

    @Override
    public void setEaDisplayName(String eaDisplayName) {
        this.eaDisplayName = eaDisplayName;
    }

    @Override
    public String getEaDisplayName() {
        return eaDisplayName;
    }

    @Nullable
    @Override
    public String getUserId() {
        return AccountBundleDelegate.getUserId();
    }

    @Override
    public String getUserName() {
        return AccountBundleDelegate.getUserName();
    }

    @Override
    public String getBaseName() {
        return AccountBundleDelegate.getNick();
    }

    @Override
    public <T extends Serializable> T getExtValue(@NonNull String key, Class<T> clasType) {
        return AccountTBHelper.getInstance().getExtValue(key, clasType);
    }

    @Override
    public <T extends Serializable> boolean setExtValue(@NonNull String key, T value) {
        return AccountTBHelper.getInstance().setExtValue(key, value);
    }

    @Override
    public void clean() {
        AccountTBHelper.getInstance().cleanStorage();
    }

    @Override
    public void onSucceed() {
        AccountTBHelper.getInstance().onLogin();
        BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGIN_SUCCESS));
    }

    @Override
    public void onFailed() {
        BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGIN_FAILED));
    }

    @Override
    public String getNick() {
        return AccountBundleDelegate.getNick();
    }

    @Override
    public String getECode() {
        return AccountBundleDelegate.getEcode();
    }


    /**
     * Maps login library broadcasts onto CommonAcountMessage codes; it is registered in start and
     * unregistered in stop.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            Logger.d(CommonAccountService.MODULE, "Login", "onReceive " + action);

            // valueOf throws IllegalArgumentException for an action that is not a LoginAction
            // name, and the catch leaves loginAction null so the broadcast is dropped.
            LoginAction loginAction = null;
            try {
                loginAction = LoginAction.valueOf(action);
            } catch (IllegalArgumentException exception) {
                // unknown actions are ignored
            }
            if (loginAction == null) {
                return;
            }
            // Any other LoginAction constant matches no case and is ignored.
            switch (loginAction) {
                // With a task, success is deferred: onStart runs the task, and its callback posts
                // LOGIN_SUCCESS or LOGIN_FAILED. Without a task, LOGIN_SUCCESS is posted at once
                // and no flag is stored, which pure mode does not need.
                case NOTIFY_LOGIN_SUCCESS:
                    if(loginTask != null) {
                        loginTask.onStart();
                    }else {
                        BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGIN_SUCCESS));
                    }
                    break;
                case NOTIFY_LOGIN_CANCEL:

                    BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGIN_CANCEL));

                    break;
                case NOTIFY_LOGIN_FAILED:

                    BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGIN_FAILED));
                    break;
                // Clears the stored flag before posting LOGOUT, so isLogin in non-pure mode is
                // false even if the session check still passes.
                case NOTIFY_LOGOUT:
                    AccountTBHelper.getInstance().onLogout();
                    BundlePlatform.postMessage(new CommonAcountMessage(CommonAcountMessage.LOGOUT));
                    break;
            }
        }
    };
}
