/*
 * Exposes a static login facade. init registers the data providers and a session manager, and the
 * login, logout, face and token entry points each wrap their LoginController or component call in
 * a task handed to a new CoordinatorWrapper. Results reach callers only through their callbacks.
 * The getters read the shared session field and return an empty string, false or 0 until init has
 * set it. login tries autologin first and uses its Bundle only when that fails. The URL checks
 * compile semicolon-separated pattern lists once and cache them.
 */
package com.ali.user.enterprise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.ali.user.enterprise.base.provider.BaseDataProvider;
import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.enterprise.base.provider.DefaultAppProvider;
import com.ali.user.enterprise.base.webview.EnterpriseJSBridge;
import com.ali.user.enterprise.login.DingTalkLoginComponent;
import com.ali.user.enterprise.login.FaceCallback;
import com.ali.user.enterprise.login.FaceLoginComponent;
import com.ali.user.enterprise.login.LoginCallback;
import com.ali.user.enterprise.login.LoginController;
import com.ali.user.enterprise.login.LogoutCallback;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.constants.LoginUrlConstants;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;
import com.taobao.login4android.thread.LoginAsyncTask;

import java.util.regex.Pattern;

/**
 * 登录入口
 */
public class Login {
    public static final String TAG = "login.api";

    /**
     * Compiled login URL patterns, built on the first isLoginUrl call and reused afterwards, so a
     * later change to LoginUrlConstants' list has no effect once this is set.
     */
    private static transient Pattern[] mLoginPatterns;

    private static transient Pattern[] mLogoutPatterns;

    /**
     * Set by init from SessionManager and still null before init runs, which is why every getter
     * checks it first.
     */
    public static ISession session;

    /**
     * 初始化方法
     *
     * @param context      上下文
     * @param ttid         渠道号
     * @param envType      环境
     * @param dataProvider 数据提供者
     */
    public static synchronized void init(Context context, String ttid, LoginEnvType envType, DefaultAppProvider dataProvider) {
        // With no provider nothing is configured and session stays unset, so all getters keep
        // returning their empty defaults.
        if (null == dataProvider) {
            TLogAdapter.d(TAG, "Login init error, data provider cannot be null");
            return;
        }

        // The enterprise provider gets its context, ttid and SDK env type before it is registered,
        // so readers of the factory see it fully set up.
        dataProvider.setContext(context);
        dataProvider.setTTID(ttid);
        dataProvider.setEnvType(envType.getSdkEnvType());
        DataProviderFactory.setDataProvider(dataProvider);
        // The mobile-package provider factory gets a BaseDataProvider only when it is empty, so a
        // provider registered there earlier is kept.
        if (com.ali.user.mobile.app.dataprovider.DataProviderFactory.getDataProvider() == null) {
            BaseDataProvider baseDataProvider = new BaseDataProvider();
            baseDataProvider.setContext(context);
            baseDataProvider.setEnvType(envType.getSdkEnvType());
            com.ali.user.mobile.app.dataprovider.DataProviderFactory.setDataProvider(baseDataProvider);
        }

        // session is assigned before the task below is created, so the task's null check sees the
        // new value.
        session = SessionManager.getInstance(context);

        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                // The sid and user id are registered with the RPC service only when a session
                // exists; AppInfo init and the JS bridge plugin registration happen either way.
                if (session != null) {
                    RpcService rpcService = ServiceFactory.getService(RpcService.class);
                    rpcService.registerSessionInfo(session.getSid(), session.getUserId(), "");
                }
                AppInfo.getInstance().init();
                
                // register jsbridge
                WVPluginManager.registerPlugin("aluEnterpriseJSBridge", EnterpriseJSBridge.class);
            }
        });
    }


    /**
     * Bundle方式登录，先尝试自动登录，失败后再用Bundle登录
     */
    public static void login(final Bundle extra) {
        // On autologin success only a login-success broadcast is sent and the Bundle is ignored.
        autologin(new LoginCallback() {

            @Override
            public void onSuccess(ISession session) {
                //发送登录通知
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
            }

            @Override
            public void onFail(int resultCode, String msg) {
                // The Bundle login runs as a separate coordinator task, started from the autologin
                // failure callback.
                CoordinatorWrapper wrapper = new CoordinatorWrapper();
                wrapper.execute(new Runnable() {
                    @Override
                    public void run() {
                        LoginController controller = LoginController.getInstance();
                        controller.login(extra);
                        TLogAdapter.d(TAG, "loginWithBundle finish");
                    }
                });
            }
        });
    }

    /**
     * 钉钉登录
     *
     * @param activity activity
     * @param appId    钉钉appid
     */
    public static void loginWithDingTalk(Activity activity, String appId) {
        // init must come before sendAuth so that the component holds the activity and app id when
        // it sends the request.
        DingTalkLoginComponent.getInstance().init(activity, appId);
        DingTalkLoginComponent.getInstance().sendAuth();
    }

    /**
     * token方式登录
     *
     * @param token         登录token
     * @param loginCallback 回调
     */
    public static void loginWithToken(final String token, final LoginCallback loginCallback) {
        // The outcome is delivered only through loginCallback; this method returns nothing itself.
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                LoginController controller = LoginController.getInstance();
                controller.loginWithToken(token, loginCallback);
                TLogAdapter.d(TAG, "loginWithToken finish");
            }
        });
    }

    /**
     * 人脸开启一步登陆
     */
    public static void registerFaceInfo(final FaceCallback callback) {
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                FaceLoginComponent.getInstance().registerFaceInfo(callback);
                TLogAdapter.d(TAG, "registerFaceInfo finish");
            }
        });
    }

    /**
     * 人脸一步登陆
     */
    public static void faceLogin(final Activity activity, final LoginCallback callback) {
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                FaceLoginComponent.getInstance().faceLogin(activity, callback);
                TLogAdapter.d(TAG, "faceLogin finish");
            }
        });
    }

    /**
     * 自动登陆
     */
    public static void autologin(final LoginCallback callback) {
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                LoginController controller = LoginController.getInstance();
                controller.autologin(callback);
                TLogAdapter.d(TAG, "autologin finish");
            }
        });
    }

    /**
     * 登出
     */
    public static void logout(final LogoutCallback callback) {
        // This is a LoginAsyncTask rather than a Runnable, and its excuteTask body passes the
        // callback on to LoginController.logout.
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new LoginAsyncTask<Object, Void, Void>() {

            @Override
            public Void excuteTask(Object... params) {
                LoginController controller = LoginController.getInstance();
                controller.logout(callback);
                return null;
            }
        });
    }

    /**
     * 调用登录
     */
    public static void loginWithToken(final String token) {
        // Same as the callback overload, but calls the LoginController variant that takes no
        // callback.
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                LoginController controller = LoginController.getInstance();
                controller.loginWithToken(token);
                TLogAdapter.d(TAG, "loginWithToken finish");
            }
        });
    }

    /**
     * 调用登录
     */
    public static void loginWithSSOToken(final String token,final LoginCallback callback) {
        // Passes the SSO token and the callback to LoginController.loginWithSSOToken inside a
        // coordinator task.
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new Runnable() {
            @Override
            public void run() {
                LoginController controller = LoginController.getInstance();
                controller.loginWithSSOToken(token,callback);
                TLogAdapter.d(TAG, "loginWithToken finish");
            }
        });
    }

    /**
     * 调用登出
     */
    public static void logout() {
        CoordinatorWrapper wrapper = new CoordinatorWrapper();
        wrapper.execute(new LoginAsyncTask<Object, Void, Void>() {

            @Override
            public Void excuteTask(Object... params) throws RemoteException {
                LoginController controller = LoginController.getInstance();
                controller.logout();
                return null;
            }
        });
    }

    /**
     * 检测session是否有效
     */
    public static boolean checkSessionValid() {
        // Returns false before init; otherwise the session decides whether it is valid.
        if (session != null) {
            return session.checkSessionValid();
        } else {
            return false;
        }
    }


    /**
     * 获取sid
     */
    public static String getSid() {
        // Like the string getters below, this returns "" rather than null while session is unset,
        // either before init or after init was given a null provider.
        if (session != null) {
            return session.getSid();
        } else {
            return "";
        }
    }


    /**
     * 获取昵称
     */
    public static String getNick() {
        if (session != null) {
            return session.getNick();
        } else {
            return "";
        }
    }

    /**
     * 获取集团账号(Pin_Name)
     */
    public static String getEcode() {
        if (session != null) {
            return session.getEcode();
        } else {
            return "";
        }
    }

    /**
     * 获取集团账号(Pin_Name)
     *
     * @deprecated Pin_Name不是UserName，请使用 {@link #getEcode()}
     */
    @Deprecated
    public static String getUserName() {
        // This reads session.getUserName, which is a different accessor from the one getEcode
        // uses.
        if (session != null) {
            return session.getUserName();
        } else {
            return "";
        }
    }

    /**
     * 获取用户ID
     */
    public static String getUserId() {
        if (session != null) {
            return session.getUserId();
        } else {
            return "";
        }
    }

    /**
     * 获取用户登录状态的LoginSite
     */
    public static int getLoginSite() {
        // Returns 0 when there is no session.
        if (session != null) {
            return session.getLoginSite();
        } else {
            return 0;
        }
    }

    /**
     * 获取一个用户头像地址
     */
    public static String getHeadPicLink() {
        if (session != null) {
            return session.getHeadPicLink();
        } else {
            return "";
        }
    }

    /**
     * 获取用户登录的token
     */
    public static String getLoginToken() {
        if (session != null) {
            return session.getLoginToken();
        } else {
            return "";
        }
    }

    /**
     * 用户展示Nick
     */
    public static String getDisplayNick() {
        if (session != null) {
            return session.getDisplayNick();
        } else {
            return "";
        }
    }


    /**
     * 获取一次性token
     */
    public static String getOneTimeToken() {
        if (session != null) {
            return session.getOneTimeToken();
        } else {
            return "";
        }
    }

    /**
     * 获取用户登录手机号（已打码）
     */
    public static String getLoginPhone() {

        // A missing or empty phone gives ""; otherwise the number is masked by hideAccount, e.g.
        // 13812345678 becomes 138****5678.
        if (session != null) {
            String phone = session.getLoginPhone();
            if (TextUtils.isEmpty(phone)) {
                return "";
            } else {
                return hideAccount(phone);
            }
        } else {
            return "";
        }

    }

    /**
     * 获取ExtJson，做各业务的扩展字段
     */
    public static String getExtJson() {
        if (session != null) {
            return session.getExtJson();
        } else {
            return "";
        }
    }

    /**
     * 对手机号和昵称打马赛克
     */
    private static String hideAccount(String str) {
        String account = str;
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (account.contains("@")) {
            int atIndex = account.indexOf("@");
            String preStr = account.substring(0, atIndex);
            String afterStr = account.substring(atIndex, account.length());
            if (preStr.length() >= 3) {
                account = preStr.substring(0, 3) + "***" + afterStr;
            } else {
                account = preStr + "***" + afterStr;
            }

        } else {
            // Eleven digits starting with 1 keep the first three and the last four digits around
            // four stars.
            if (account.matches("1\\d{10}")) {
                account = account.substring(0, 3) + "****" + account.substring(7, account.length());
            } else {
                // Anything else keeps its first and last characters around ***, so hello gives
                // h***o; a single character is returned unchanged.
                if (account.length() > 1)
                    account = account.substring(0, 1) + "***" + account.substring(account.length() - 1, account.length());
            }
        }
        return account;
    }

    /**
     * 判断登录地址
     */
    private static boolean isLoginUrlInner(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Each semicolon-separated piece is compiled once as a regex that must match the whole
        // URL, because matches() is used rather than find(); for example "a;b" yields two
        // patterns.
        if (mLoginPatterns == null) {
            if (!TextUtils.isEmpty(LoginUrlConstants.getLoginUrls())) {
                String[] urls = LoginUrlConstants.getLoginUrls().split("[;]");
                mLoginPatterns = new Pattern[urls.length];
                for (int i = 0, size = mLoginPatterns.length; i < size; i++) {
                    mLoginPatterns[i] = Pattern.compile(urls[i]);
                }
            }
        }

        for (Pattern pattern : mLoginPatterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是登录页
     */
    public static boolean isLoginUrl(String url) {
        // Any Throwable thrown while building or matching the patterns, such as an invalid regex,
        // is reported as a UT event and treated as "not a login URL".
        try {
            return isLoginUrlInner(url);
        } catch (Throwable throwable) {
            UserTrackAdapter.sendUT("Event_isLoginUrl_Fail");
        }
        return false;
    }

    /**
     * Works like isLoginUrlInner, but uses the logout URL list and its own cached pattern array.
     */
    private static boolean isLogoutUrlInner(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mLogoutPatterns == null) {
            if (!TextUtils.isEmpty(LoginUrlConstants.getLogoutUrls())) {
                String[] urls = LoginUrlConstants.getLogoutUrls().split("[;]");
                mLogoutPatterns = new Pattern[urls.length];
                for (int i = 0, size = mLogoutPatterns.length; i < size; i++) {
                    mLogoutPatterns[i] = Pattern.compile(urls[i]);
                }
            }
        }

        for (Pattern pattern : mLogoutPatterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Failures are reported under the same UT event name that isLoginUrl uses, and the method
     * returns false.
     */
    public static boolean isLogoutUrl(String url) {
        try {
            return isLogoutUrlInner(url);
        } catch (Throwable throwable) {
            UserTrackAdapter.sendUT("Event_isLoginUrl_Fail");
        }

        return false;

    }

}
