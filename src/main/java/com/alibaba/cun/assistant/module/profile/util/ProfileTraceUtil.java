/*
 * Gives static shortcuts to the platform TraceService, plus string constants naming pages, widgets
 * and trace points for the profile module. Each helper fetches the service from BundlePlatform on
 * every call and forwards its arguments unchanged. Callers combine a module name such as
 * PROFILE_MODULE_NAME with a constant from the nested classes.
 */
package com.alibaba.cun.assistant.module.profile.util;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

public final class ProfileTraceUtil {

    /**
     * Module names to pass as moduleName to traceSuccess and traceFail.
     */
    public static final String LOG_MODULE_NAME ="CUN_PARTNER_LOGIN ";

    public static final String PROFILE_MODULE_NAME = "CUN_PARTNER_PROFILE";

    /**
     * The private constructor keeps the class static-only.
     */
    private ProfileTraceUtil() {
    }

    /**
     * Reports a widget use through TraceService, handing over the property map as given, with no
     * copy or null check here.
     */
    public static void widgetUsed(String widgetName, HashMap<String, String> map) {
        BundlePlatform.getService(TraceService.class).widgetUsed(widgetName, map);
    }

    /**
     * Marks a trace point as reached; PointNameTrae holds point names for this.
     */
    public static void traceSuccess(String moduleName, String pointName) {
        BundlePlatform.getService(TraceService.class).traceSuccess(moduleName, pointName);
    }

    /**
     * Records a failed trace point with a message, an error type and an error message, forwarded
     * in this same order.
     */
    public static void traceFail(String moduleName, String pointName, String msg, String errorType, String errorMsg) {
        BundlePlatform.getService(TraceService.class).traceFail(moduleName, pointName, msg, errorType, errorMsg);
    }

    /**
     * Page names, each followed by a *_SPMB constant that pairs with it by prefix; the numeric ids
     * are kept as plain strings.
     */
    public static class PageTrace {

        public static final String PROFILE_CENTER = "Page_Cun_Partner_Profile_Center";

        public static final String PROFILE_CENTER_SPMB = "9043471";

        public static final String QR_CODE = "Page_Cun_Partner_Personal_QrCode";

        public static final String QR_CODE_SPMB = "9043650";

        public static final String ABOUT = "Page_Cun_Partner_App_Qrcode_share";

        public static final String ABOUT_SPMB = "11277810";

        public static final String APP_SHARE = "Page_Cun_Partner_About";

        public static final String APP_SHARE_SPMB = "9044484";

        public static final String FEEDBACK = "Page_Cun_Partner_Feedback";

        public static final String FEEDBACK_SPMB = "9044479";

        public static final String NEW_PROFILE_CENTER = "Page_Cun_Partner_My_New_Center";

        public static final String NEW_PROFILE_CENTER_SPMB = "12808584";

        public static final String STORE_PROFILE_CENTER = "Page_CUN_Parnter_Digital_My";

        public static final String STORE_PROFILE_CENTER_SPMB = "14568741";
    }

    /**
     * Widget names for widgetUsed. UPDATE here and CHECK_UPDATE in PointNameTrae share the text
     * "CheckUpdate" but belong to different trace kinds.
     */
    public static class WidgetTrace {
        public static final String QR_CODE ="PersonalQrCode";
        public static final String GO_SETTING_PAGE ="goSettingPage";
        public static final String SAVE_QR_CODE ="SaveQrCode";

        public static final String GO_MY_INTREST_CENTER ="MyIntrestCenter";
        /**
         * 退出登录
         */
        public static final String LOGOUT ="LogOut";
        /**
         * 问卷调查
         */
        public static final String SURVEY ="QuestionSurvey";
        /**
         * 版本更新
         */
        public static final String UPDATE ="CheckUpdate";
        /**
         * 版权信息
         */
        public static final String COPY_RIGHT ="CopyRightInformation";
        /**
         * 软件使用协议
         */
        public static final String USABLE ="SoftwareUsageProtocol";
        /**
         * 关于
         */
        public static final String ABOUT ="About";

        /**
         * 提交建议
         */
        public static final String SUBMIT_FEEDBACK ="SubmitSuggestion";
        /**
         * 用户反馈
         */
        public static final String FEEDBACK ="FeedBack";
        /**
         * 合作人简介
         */
        public static final String INTRODUCE ="PartnerIntroduce";

        /**
         * 分享我的二维码
         */
        public static final String SHARE_MY_QR_CODE ="ShareMyQrCode";

    }
    /**
     * Trace point names for traceSuccess and traceFail, covering login, update check, survey and
     * profile-loading outcomes.
     */
    public static class PointNameTrae {
        /**
         * 用户登陆过程
         */
        public static final String USER_LOGIN ="UserLogin";

        /**
         * 检查版本
         */
        public static final String CHECK_UPDATE ="CheckUpdate";

        /**
         * 问卷调查
         */
        public static final String QUESTION_SURVEY ="QuestionSurvey";

        /**
         * 加载用户信息
         */
        public static final String LOAD_PROFILE_INFO ="LoadProfileInfo";

        /**
         * 无效的登录
         */
        public static final String INVALID_LOGIN ="InvalidLogin";

        /**
         * 角色信息为空
         */
        public static final String ROLE_INFO_IS_NULL ="RoleInfoIsNull";

        /**
         * 配置信息为空
         */
        public static final String HOME_PAGE_CONFIG_IS_NULL ="HomePageConfigIsNull";

    }

}
