package com.taobao.cun.bundle.im;

import android.app.Application;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.util.StringUtils;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.im.custom.CunChattingUICustom;
import com.taobao.cun.bundle.im.custom.CunContactsOperationCustom;
import com.taobao.cun.bundle.im.custom.CunContactsUICustom;
import com.taobao.cun.bundle.im.custom.CunConversationListOperationCustom;
import com.taobao.cun.bundle.im.custom.CunIMConversationListUi;
import com.taobao.cun.bundle.im.custom.CunImNotification;
import com.taobao.cun.bundle.im.custom.CunYWSKGlobalConfig;
import com.taobao.cun.util.StringUtil;

import java.util.ConcurrentModificationException;

public class ImManager {

    private YWIMKit mIMKit;
    private static volatile ImManager instance;

    // appKey
    private static final String appKey = CunAppContext.getAppKey();

    private String userId;
    private String havanaSsoToken;
    private YWIMCore imCore;

    private LoginCallback loginCallback;
    private int appId = WXConstant.APPID.APPID_OPENIM;
    private String prefix = "cnhhupan";

    // 单例模式，创建&获取IMmanager的唯一实例
    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();

                }
            }
        }
        return instance;
    }

    private ImManager() {

    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /**
     * 设置异常后掉线重登的callback
     * 
     * @param callback
     */
    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * 获取最新会话消息的时间
     * 
     * @return 最新消息的时间，毫秒数，-1表示没取到
     */
    public long getLatestMessageTime() {
        long latestTime = -1;
        if (imCore != null && imCore.getConversationService().getConversationList().size() != 0) {
            latestTime = imCore.getConversationService().getConversationList().get(0).getLastestMessage().getTimeInMillisecond();
        }
        return latestTime;
    }

    /**
     * 获取最新一条会话消息的内容信息
     * 
     * @return 最新消息的信息
     */
    public String getLatestConversationInfo() {
        String latestMessage = "";
        if (imCore != null && imCore.getConversationService().getConversationList().size() != 0) {
            YWConversation conversation = imCore.getConversationService().getConversationList().get(0);
            YWMessage lastMessage = conversation.getLastestMessage();
            if (lastMessage == null) {
                return latestMessage;
            }
            String authId = "";
            if (StringUtil.isNotBlank(lastMessage.getAuthorUserId())) {
                authId = lastMessage.getAuthorUserId() + ":";
            }

            // 子类型：1 图片，2 语音，3 视频
            switch (lastMessage.getSubType()) {
            case 1:
                latestMessage = authId + "[图片]";
                break;
            case 2:
                latestMessage = authId + "[语音]";
                break;
            case 3:
                latestMessage = authId + "[视频]";
                break;
            default:
                latestMessage = (authId + lastMessage.getContent());
                break;
            }

        }
        return latestMessage;
    }

    /**
     * 获取未读消息个数
     * 
     * @return 未读消息个数
     */
    public int getUnreadCount() {
        if (imCore == null) {
            return 0;
        }
        return imCore.getConversationService().getAllUnreadCount();
    }

    /**
     * 判断IM是否已经登录
     * 
     * @return true 为已经登录
     */
    public boolean isLoggedIn() {
        return imCore != null && imCore.getLoginState() == YWLoginState.success;
    }

    /**
     * 初始化IM
     */
    public void init() {
        Application application = CunAppContext.getApplication();
        if (application == null) {
            // Application 尚不可用时直接返回
            return;
        }
        SysUtil.setApplication(application);
        if (imCore != null && imCore.getLoginState() == YWLoginState.success) {
            return;
        }
        synchronized (ImManager.class) {
            if (imCore != null && imCore.getLoginState() == YWLoginState.success) {
                return;
            }

            if (SysUtil.isTCMSServiceProcess(application)) {
                return;
            }
            bindAdvices();

            // 配置第三方的Appid
            YWAPI.aliInit(application, appId, appKey, prefix);

            loadAccountInfo();
            if (StringUtil.isBlank(userId)) {
                return;
            }

            initIMKit();
        }
    }

    private void loadAccountInfo() {
        AccountTBService service = BundlePlatform.getService(AccountTBService.class);
        userId = service.getUserName();
        havanaSsoToken = service.getHavanaSsoToken();
    }

    private void initIMKit() {

        mIMKit = (YWIMKit)YWAPI.getIMKitInstance(userId, appKey);
        imCore = mIMKit.getIMCore();
        // 开启消息通知
        mIMKit.setEnableNotification(true);
        if (StringUtil.isBlank(havanaSsoToken)) {
            String token = IMAutoLoginInfoStoreUtil.getLoginToken();
            if (StringUtils.isBlank(token)) {
                return;
            }

            IYWLoginService loginService = imCore.getLoginService();

            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, token);
            loginParam.setPwdType(YWPwdType.token);
            loginParam.setAutoLogin(true); // 标识该登陆为自登陆，需要在参数中设置为true。
            login(loginService, loginParam);

        } else {
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, havanaSsoToken);
            loginParam.setPwdType(YWPwdType.havana_token);
            login(mIMKit.getLoginService(), loginParam);
        }
    }

    private void login(IYWLoginService loginService, YWLoginParam loginParam) {
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess();
                }
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int code, String arg1) {
                if (loginCallback != null) {
                    loginCallback.onLoginFail();
                }
            }
        });
    }

    private void bindAdvices() {
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, CunYWSKGlobalConfig.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, CunImNotification.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, CunIMConversationListUi.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, CunConversationListOperationCustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONTACTS_UI_POINTCUT, CunContactsUICustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONTACTS_OP_POINTCUT, CunContactsOperationCustom.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, CunChattingUICustom.class);
    }

    public void logout() {
        if (imCore != null) {
            synchronized (ImManager.class) {
                try {
                    if (imCore != null) {
                        imCore.getLoginService().logout(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... arg0) {

                            }

                            @Override
                            public void onProgress(int arg0) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });

                    }
                } catch (ConcurrentModificationException e) {

                }
            }
        }

        mIMKit = null;
        imCore = null;
    }

    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFail();
    }

}
