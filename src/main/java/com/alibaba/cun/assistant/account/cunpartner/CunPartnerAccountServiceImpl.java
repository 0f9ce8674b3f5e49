/*
 * Singleton partner account service that turns account messages from the bundle platform into page
 * routing, trace events and listener callbacks. The constructor subscribes to AccountMessage, and
 * every message then goes through onReceiveAccountMessage. That method branches on the message
 * status and, on login success, on the store type held in the common account service's ext values.
 * login and logout store one current loginListener that later messages report to. Registered
 * status listeners hear logout and cancel events from both reLogin and the message handler.
 */
package com.alibaba.cun.assistant.account.cunpartner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.cun.assistant.account.gray.CunApplicationGrayConfig;
import com.alibaba.cun.assistant.account.mtop.GrayCrowdV60Request;
import com.alibaba.cun.assistant.lsy.pos.LsyPosInitializer;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountLoginListener;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountStatusListener;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.alibaba.cun.assistant.work.account.StoreProfileDto;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.retail.lsyiot.LsyIot;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.push.PushService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CunPartnerAccountServiceImpl implements CunPartnerAccountService {
    /**
     * Widget names passed to traceService.widgetUsed with PAGE_LOGIN_PAGENAME as the page; each
     * login branch records one of them.
     */
    public static final String LOIGN_BRAND_HOME = "Loign_Brand_Home";
    public static final String LOIGN_INDEPENDENT_HOME = "Loign_Independent_Home";
    public static final String LOIGN_TMALLYOUPIN_HOME = "Loign_TmallYouPin_Home";
    public static final String LOIGN_CREATE_STORE = "Loign_Create_Store";
    public static final String PAGE_LOGIN_PAGENAME = "Page_Login_PageName";
    public static final String LOIGN_UNKNOWN_ERROR = "Loign_Unknown_Error";
    /**
     * Created lazily by getInstance and kept for the process; the account message subscription
     * lives as long as it does.
     */
    private static CunPartnerAccountServiceImpl instance;

    /**
     * Application context, so the singleton never holds an activity; all routing and system
     * services use it.
     */
    private final Context context;
    private final TraceService traceService;
    private final ConfigCenterService configCenterService;
    private final CommonAccountService accountService;

    /**
     * Only one login listener at a time: login and logout overwrite it, and cleanListener clears
     * it only for the same instance.
     */
    private CunPartnerAccountLoginListener loginListener;
    /**
     * Status listeners in registration order; register rejects null and duplicates, so each is
     * called once per event.
     */
    private final List<CunPartnerAccountStatusListener> listeners = new ArrayList<>();
    //单次防抖，防止两次回调导致的异常问题
    private long lastLoginSuccessMillis;

    private CunPartnerAccountServiceImpl(Context context) {
        // Taking the application context means whichever context the first caller passes, the
        // stored one outlives its activity.
        this.context = context.getApplicationContext();
        traceService = BundlePlatform.getService(TraceService.class);
        configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        accountService = BundlePlatform.getService(CommonAccountService.class);
        // Registered once per instance; null messages are dropped before dispatch.
        BundlePlatform.registerMessageReceiver(AccountMessage.class, message -> {
            if (message != null) {
                onReceiveAccountMessage(message);
            }
        });
    }

    /**
     * Only the first call's context is used; a later call with another context returns the same
     * instance built from the first.
     */
    public static CunPartnerAccountServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new CunPartnerAccountServiceImpl(context);
        }
        return instance;
    }

    @Override
    public void login(CunPartnerAccountLoginListener loginListener) {
        // Stored before starting login so that the LOGIN_SUCCESS, LOGIN_FAILED, PROFILE_FAILED or
        // LOGIN_CANCEL messages that follow can find it.
        this.loginListener = loginListener;
        BundlePlatform.getService(CommonAccountService.class).login(context, true);

    }

    @Override
    public void cleanListener(CunPartnerAccountLoginListener cunPartnerAccountLoginListener) {
        // Identity comparison, so a stale listener clearing itself cannot remove a newer one set
        // by a later login.
        if (loginListener == cunPartnerAccountLoginListener) {
            loginListener = null;
        }
    }

    @Override
    public void reLogin() {
        //告知调用方账号发生变更，需要重新处理页面
        if (!listeners.isEmpty()) {
            // Listeners are told first so they can reset their pages before the task is cleared
            // below.
            for (CunPartnerAccountStatusListener listener : listeners) {
                listener.onLogout();
            }
        }

        UrlBuilder urlBuilder = new UrlBuilder().setScheme("cunpartner").setHost("home/base");
        urlBuilder.addParam("reLogin", "true");
        // NEW_TASK (0x10000000) | CLEAR_TASK (0x8000) gives 268468224, passed as text because the
        // router only takes a URL.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        urlBuilder.addParam("launchFlags", String.valueOf(flags));
        BundlePlatform.router(context, urlBuilder.build());

        // Unbinds the push user; the callback ignores the result.
        BundlePlatform.getService(PushService.class).unbindUser(context, new SimpleApiCallback());

        //重新登录，清除通知栏
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
    }

    @Override
    public void logout(CunPartnerAccountLoginListener cunPartnerAccountLoginListener) {
        // Logout also replaces the login listener, so any later messages report to this caller
        // instead.
        this.loginListener = cunPartnerAccountLoginListener;
        BundlePlatform.getService(CommonAccountService.class).logout(context);
        // Broadcasts a plain string event on the main thread to other bundles.
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "userEvent_Logout");
    }

    @Override
    public void registerAccountStatusListener(CunPartnerAccountStatusListener cunPartnerAccountStatusListener) {
        // contains check keeps the list free of duplicates.
        if (cunPartnerAccountStatusListener != null &&
            !listeners.contains(cunPartnerAccountStatusListener)) {
            listeners.add(cunPartnerAccountStatusListener);
        }
    }

    @Override
    public void unRegisterAccountStatusListener(CunPartnerAccountStatusListener cunPartnerAccountStatusListener) {
        if (cunPartnerAccountStatusListener != null &&
            listeners.contains(cunPartnerAccountStatusListener)) {
            listeners.remove(cunPartnerAccountStatusListener);
        }
    }

    @Override
    public boolean hasLogin() {
        // Delegates to the common account service.
        return accountService.isLogin();
    }


    /**
     * 接受账号状态消息
     */
    private void onReceiveAccountMessage(AccountMessage message) {
        Logger.d("CunAccount", "CunPartnerAccountService",
                "Receive AccountMessage: " + message.getStatus());
        // Both home URLs start from the same default and are overwritten only when the store
        // profile has a homepageConfig.
        String cunHomeUrl = "//market.m.taobao.com/app/ctm/dz-home/pages/index#/Home";
        String brandHomeUrl = "//market.m.taobao.com/app/ctm/dz-home/pages/index#/Home";
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        switch (message.getStatus()) {
            // Only handled when the network is down; with a working network this case shows
            // nothing and does not call loginListener.
            case AccountMessage.LOGIN_FAILED:
                // 登录失败且当前无网络时提示
                if (!CommonUtil.isNetWorkAvailable(BundlePlatform.getContext())) {
                    // A toast needs an activity, so it is skipped when none is on top.
                    if (CunAppActivitiesManager.getTopActivityInstance() != null) {
                        Toast.makeText(CunAppActivitiesManager.getTopActivityInstance(),
                                "检测到当前未连接网络，请及时检测当前网络环境",
                                Toast.LENGTH_SHORT).show();
                    }
                    if (loginListener != null) {
                        // Failure is traced only when a listener is waiting.
                        traceService.traceFail("CUN_PARTNER_LOGIN", "UserLogin", null, "" + message.getStatus(), null);
                        traceService.widgetUsed("Page_Cun_Partner_Home", "TaoSdkLoginFailed");
                        loginListener.onLoginFailure(message.getStatus(), message.getMemo());
                    }
                }
                break;
            case AccountMessage.LOGIN_SUCCESS:
                // 登录成功
                if (System.currentTimeMillis() - lastLoginSuccessMillis < 400) {
                    Logger.d("CunAccount", "CunPartnerAccountService",
                            "Receive AccountMessage too short.");
                    return;
                }
                lastLoginSuccessMillis = System.currentTimeMillis();
                traceService.traceSuccess("CUN_PARTNER_LOGIN", "UserLogin");

                // The store type picks one of four branches; null or any other value falls to the
                // last branch.
                String storeType = accountService.getExtValue("ACCOUNT_PROFILE_STORE_TYPE", String.class);
                AccountProfile accountProfile = accountCAService.getUserProfile();
                if (storeType != null && storeType.contentEquals("INDEPENDENTSTORE")) {
                    StoreProfileDto storeProfile = accountProfile.storeProfile;
                    if (storeProfile != null && storeProfile.homepageConfig != null) {
                        // homepageConfig is a JSON string whose homeUrl replaces the default home
                        // URL.
                        JSONObject jsonObject = JSONObject.parseObject(storeProfile.homepageConfig);
                        cunHomeUrl = jsonObject.getString("homeUrl");
                    }
                    if(context!=null){
                        // Routes to the independent-store home, either the default or the
                        // profile's homeUrl.
                        BundlePlatform.route(context,cunHomeUrl,null);
                    }
                    // The profile is turned into a Map through a JSON round trip so it can be
                    // attached to the trace event.
                    traceService.widgetUsed(PAGE_LOGIN_PAGENAME, LOIGN_INDEPENDENT_HOME, JSONObject.parseObject(JSONObject.toJSONString(accountProfile), Map.class));

                } else if (storeType != null && storeType.contentEquals("CREATESTORE")) {

                    // Config center value, with the built-in URL used when the key is not set.
                    String createStoreUrl = configCenterService.getConfig("createStoreUrl", "//market.m.taobao.com/app/ctm/store-platform/pages/index?wh_weex=true&_titleBar=false&_statusBar=dark");
                    if(context!=null){
                        BundlePlatform.route(context,createStoreUrl,null);
                    }
                    traceService.widgetUsed(PAGE_LOGIN_PAGENAME, LOIGN_CREATE_STORE, null);

                } else if (storeType != null && storeType.contentEquals("BRANDSTORE")) {
                    // Without a selected store the user is sent to the store selection page; with
                    // one, the device is registered and the brand home opened.
                    SimpleStoreDto selectedStore = accountCAService.getSelectedStore();
                    if(selectedStore==null){
                        String brandStoreSelectUrl = configCenterService.getConfig("brandStoreSelectUrl_V2", "https://market.m.taobao.com/app/ctm/store-platform/pages/StoreRoleList?wh_weex=true&hideCancel=true");
                        if(context!=null){
                            BundlePlatform.route(context,brandStoreSelectUrl,null);
                        }
                    }else{
                        if(context!=null){
                            // sellerId stays 0 when the profile or its sellerId is missing or not
                            // numeric, for example "abc" gives 0.
                            long sellerId=0;
                            StoreProfileDto storeProfile = accountCAService.getUserProfile().brandStoreProfile;
                            if (storeProfile!=null) {
                                if(storeProfile.sellerId!=null){
                                    try{
                                        sellerId=Long.parseLong(storeProfile.sellerId);
                                    }catch (NumberFormatException ex){
                                        sellerId=0;
                                    }
                                }
                                if (storeProfile.homepageConfig != null) {
                                    JSONObject jsonObject = JSONObject.parseObject(storeProfile.homepageConfig);
                                    brandHomeUrl = jsonObject.getString("homeUrl");
                                }
                            }
                            // Both initializers run before registerDevice.
                            LsyPosInitializer.initIot();
                            LsyPosInitializer.initCache(CunAppContext.getApplication());
                            // The fourth argument is storeObjectId parsed as a long when present,
                            // for example "12" gives 12, otherwise shareStoreId.
                            LsyIot.registerDevice("mallgeneral",
                                    sellerId,
                                    selectedStore.shareStoreId,
                                    selectedStore.storeObjectId!=null?Long.parseLong(selectedStore.storeObjectId):selectedStore.shareStoreId.longValue(),
                                    selectedStore.name);
                            // Opens brandHomeUrl only after the device is registered.
                            BundlePlatform.route(context,brandHomeUrl,null);

                        }
                    }
                    // Traces the selected store, the same value that chose between selection and
                    // home above.
                    traceService.widgetUsed(PAGE_LOGIN_PAGENAME, LOIGN_BRAND_HOME, JSONObject.parseObject(JSONObject.toJSONString(selectedStore), Map.class));
                }else {
                    //是否灰度
                    CunApplicationGrayConfig.graySwitch_v530 = GrayCrowdV60Request.isGrayCrowdV60() ? 1 : -1;
                    // Runs after the gray switch is set to 1 or -1 from GrayCrowdV60Request.
                    lessV60();
                    traceService.widgetUsed(PAGE_LOGIN_PAGENAME, LOIGN_TMALLYOUPIN_HOME, JSONObject.parseObject(JSONObject.toJSONString(accountProfile), Map.class));
                }
                break;
            case AccountMessage.PROFILE_FAILED:
                // Profile failure is reported to the login listener the same way as a login
                // failure, with the message memo.
                if (loginListener != null) {
                    loginListener.onLoginFailure(message.getStatus(), message.getMemo());
                }
                break;
            case AccountMessage.LOGIN_CANCEL:
                //通知调用方取消登录
                if (loginListener != null) {
                    // Cancel reaches the login listener, then every status listener, then all
                    // activities are finished.
                    loginListener.onCancel();
                }
                //告知调用方账号发生变更，需要重新处理页面
                if (!listeners.isEmpty()) {
                    for (CunPartnerAccountStatusListener listener : listeners) {
                        listener.onCancel();
                    }
                }
                CunAppActivitiesManager.finishAllActivity();
                break;
            case AccountMessage.LOGOUT:
                //通知调用方账号发送变更。
                if (!listeners.isEmpty()) {
                    for (CunPartnerAccountStatusListener listener : listeners) {
                        listener.onLogout();
                    }
                }
                // Traces the profile before the stored values below are cleared.
                traceService.widgetUsed(PAGE_LOGIN_PAGENAME, LOIGN_UNKNOWN_ERROR, JSONObject.parseObject(JSONObject.toJSONString(accountCAService.getUserProfile()), Map.class));
                // Clearing these four ext values means the next LOGIN_SUCCESS reads the store type
                // the new login writes, not the old one.
                accountService.setExtValue("SELECTED_BRAND_STORE",null);
                accountService.setExtValue("ACCOUNT_PROFILE_STORE_TYPE",null);
                accountService.setExtValue("ROLEINFO",null);
                accountService.setExtValue("ACCOUNT_PROFILE",null);
                break;
            case AccountMessage.BACK_TO_STORE_PAGE:
                // 创建门店成功
                traceService.traceSuccess("BACK_TO_STORE_PAGE", "CreateStoreSuccess");
                String storeType2 = accountService.getExtValue("ACCOUNT_PROFILE_STORE_TYPE", String.class);
                if (storeType2 != null && storeType2.contentEquals("INDEPENDENTSTORE")) {
                    // Independent stores go to the configured brandStoreHomeUrl, with a built-in
                    // default.
                    String brandStoreHomeUrl = configCenterService.getConfig("brandStoreHomeUrl", "//market.m.taobao.com/app/ctm/dz-home/pages/index#/Home");
                    if(context!=null){
                        BundlePlatform.route(context,brandStoreHomeUrl,null);
                    }
                } else if (storeType2 != null && storeType2.contentEquals("CREATESTORE")) {
                    String createStoreUrl = configCenterService.getConfig("createStoreUrl", "//market.m.taobao.com/app/ctm/store-platform/pages/index?wh_weex=true&_titleBar=false&_statusBar=dark");
                    if(context!=null){
                        BundlePlatform.route(context,createStoreUrl,null);
                    }
                }else{
                    // 通知调用方登录成功
                    if (loginListener != null) {
                        // Other store types end the same way as lessV60: notify the listener, or
                        // reset to the base page.
                        loginListener.onLoginSuccess();
                    } else {
                        // 此处默认跳转到base页面。
                        CunAppActivitiesManager.finishAllActivity();
                        if (context != null) {
                            BundlePlatform.route(context, "cunpartner://home/base", null);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a waiting listener the success is handed to it; without one, all activities are
     * finished first and then the base page is opened as the only screen.
     */
    private void lessV60(){
        // 通知调用方登录成功
        if (loginListener != null) {
            loginListener.onLoginSuccess();
        } else {
            // 此处默认跳转到base页面。
            CunAppActivitiesManager.finishAllActivity();
            if (context != null) {
                BundlePlatform.route(context, "cunpartner://home/base", null);
            }
        }
    }
}
