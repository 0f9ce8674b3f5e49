/*
 * Gives static access to the platform TraceService and groups the string constants used as trace
 * identifiers. Each method looks up TraceService through BundlePlatform on every call and forwards
 * its arguments unchanged. The shorter traceSuccess and traceFail overloads fill in MODULENAME as
 * the module. The nested classes TracePage, TracePointName and TraceWidget hold only constants for
 * page names, point names and widget names, which NoticeUtil passes into widgetUsed.
 */
package com.alibaba.cun.assistant.module.home.tools;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;

/**
 * CUN_PARTNER_HOME模块trace埋点工具类
 */

public class HomeTraceUtil {
    /**
     * Default module for the overloads that take no module argument; it has the same value as the
     * SharedPreferences file name used by HomeSpCacheUtil.
     */
    public final static String MODULENAME = "CUN_PARTNER_HOME";

    /**
     * Records a widget use on a page without a widget name; properyParam carries optional extra
     * properties and is passed through untouched.
     */
    public static void widgetUsed(String pageName, HashMap<String, String> properyParam) {
        BundlePlatform.getService(TraceService.class)
                .widgetUsed(pageName, properyParam);
    }

    /**
     * Variant with a widget name, usually one of the TraceWidget constants; NoticeUtil calls it
     * with a null property map.
     */
    public static void widgetUsed(String pageName, String widgetName, HashMap<String, String> properyParam) {
        BundlePlatform.getService(TraceService.class)
                .widgetUsed(pageName, widgetName,properyParam);
    }

    /**
     * Logs a success point under MODULENAME.
     */
    public static void traceSuccess(String pointName) {
        BundlePlatform.getService(TraceService.class)
                .traceSuccess(MODULENAME, pointName);
    }

    /**
     * Same call with a module chosen by the caller.
     */
    public static void traceSuccess(String moduleName, String pointName) {
        BundlePlatform.getService(TraceService.class)
                .traceSuccess(moduleName, pointName);
    }

    /**
     * Logs a failure point under MODULENAME; the error code, error message and bizMode strings are
     * forwarded in that order.
     */
    public static void traceFail(String pointName, String error_Code, String error_Msg, String bizMode) {
        BundlePlatform.getService(TraceService.class)
                .traceFail(MODULENAME, pointName, error_Code, error_Msg, bizMode);
    }

    /**
     * Failure overload that takes an explicit module name as its first argument.
     */
    public static void traceFail(String module,String pointName, String error_Code, String error_Msg, String bizMode) {
        BundlePlatform.getService(TraceService.class)
                .traceFail(module, pointName, error_Code, error_Msg, bizMode);
    }

    /**
     * Declared as a non-static inner class but holding only compile-time constants, so its members
     * are read as HomeTraceUtil.TracePage.X without an instance. Most page names are followed by a
     * companion _SPMB digit string; keep each pair together when adding a page.
     */
    public  class TracePage {
        /**
         * The page that NoticeUtil attaches all notice-dialog events to.
         */
        public  static final  String HOME = "Page_Cun_Partner_Home";
        public static final String HOME_SPMB = "9043351";
        public  static final  String MY_APPLICATION = "Page_Cun_Partner_My_Application_Page";
        public static final String MY_APPLICATION_SPMB = "11317488";
        public static final String CUNPARTNER_SEARCH = "Page_Cun_Partner_Search";
        public static final String CUNPARTNER_SEARCH_SPMB = "11610377";
        public  static final  String CUNPARTNER_MAP = "Page_Cun_Partner_GIS_Home";

        public static final String CUNPARTNER_MAP_SPMB = "12028118";
        public  static final  String CUNPARTNER_GOOD_GUIDE = "Page_CUN_Parnter_ShopGuide";
        public static final String CUNPARTNER_GOOD_GUIDE_SPMB = "13406584";


        public static final String CUNPARTNER_STORE_HOME = "Page_CUN_Parnter_Digital_Home";
        public static final String CUNPARTNER_STORE_HOME_SPMB = "14568739";

        public  static final  String CUNPARTNER_STORE_USER_CENTER = "Page_CUN_Parnter_Digital_My";
        public  static final  String CUNPARTNER_STORE_USER_CENTER_SPMB = "14568741";


    }

    /**
     * Point names for success and failure tracing. CUN_TAO_HEAD_LINE has the same value as the
     * TraceWidget constant of that name, so both log under one identifier.
     */
    public  class TracePointName{

        public static final String	DATA_BOARD	=	"DataBoard"	;
        public static final String	CUN_TAO_HEAD_LINE	=	"CunTaoHeadLine"	;
        public static final String APPLICATION_PLUGIN = "ApplicationPlugin" ;

        public static final String TAO_PASSWORD_PAGE_SHARE = "TaoPasswordProductItemShare";

          public static final String SHOPPING_ORDER = "ShoppingOrder";


    }

    /**
     * Widget names passed as the widgetName argument of widgetUsed. Constant names and their
     * values follow no single case style, so match a logged event back to code by searching for
     * its value.
     */
    public class TraceWidget {

        //首页
        public static final String OPEN_QR_SCAN = "OpenQrScan";
        public static final String SAVE_QR_CODE = "SaveQrCode";

        public static final String PERSONAL_QR_CODE = "PersonalQrCode";
        public static final String SHARE_MY_QR_CODE = "ShareMyQrCode";

        public static final String CUN_TAO_HEAD_LINE  = "CunTaoHeadLine";
        public static final String CompressVideoSuccess = "CompressVideoSuccess";
        public static final String MyMoreApplicationEntrance = "MyMoreApplicationEntrance";

        public static final String SafeModeFirstAction = "SafeModeFirstAction";
        public static final String SafeModeSecondAction = "SafeModeSecondAction";

        public static final String CompressVideoFailure = "CompressVideoFailure";
        public static final String MyApplicationClick = "MyApplicationClick";
        public static final String HomeBuyCartButton =   "HomeBuyCartButton"    ;

        public final static String Control_Home_DataBoard_moreInfo = "HomeDataBoardMoreInfo";
        public final static String Control_Home_RecommendedProduct = "HomeRecommendedProduct";

        public final static String CunpartnerPageShare = "CunpartnerPageShare";
        public static final String CunpartnerPageShare_WXMoment = "CunpartnerPageShare_WXMoment";
        public static final String CunpartnerPageShare_WXChat = "CunpartnerPageShare_WXChat";
        public static final String CunpartnerPageShare_QQ = "CunpartnerPageShare_QQ";
        public static final String CunpartnerPageShare_Save = "CunpartnerPageShare_Save";
        public static final String CunpartnerPageShare_CopyTaoPassword = "CunpartnerPageShare_CopyTaoPassword";
        public static final String CunpartnerProcutItemShare = "CunpartnerProcutItemShare";

        public static final String HOME_TOOL_CLICK = "homeToolClick";// 家里面点击小工具

        public static final String MY_STORE_PAGE = "click_enter_store";// 我的门店tab页点击“进入我的店铺”按钮
        public static final String CANCEL_ACTION = "cancelAction";


        public static final String ShotVideo = "ShotVideo";         //视频拍摄
        public static final String SelectVideo = "SelectVideo";        //选择视频
        public static final String UnNeedCompressVideo = "UnNeedCompressVideo";    //无需压缩
        public static final String UploadVideoSuccess = "UploadVideoSuccess";     //上传视频成功
        public static final String UploadVideoFailure = "UploadVideoFailure";     //上传视频失败
        public static final String ScanGunScanAction = "ScanGunScanAction";     //扫码枪扫码扣数量

        public static final String  EXPRESS_DELIVERY     = "ExpressDelivery"    ;//快递取件
        public static final String  HOME_SERVICE_TYPE     = "HomeServiceType"    ;//首页服务分类
        public static final String  TOP_TOOL_OTHER_ENTRANCE     = "topEntranceTool"    ;//首页其他工具
        public static final String  TASK_CENTER     = "taskCenter"    ;//首页任务
        public static final String  DROP_DOWN     = "DropDown"    ; //首页为您推荐

        public static final String  CompleteEditMyCommonApplication   ="CompleteEditMyCommonApplication";
        public static final String  ADD_CUSTOMER = "AddCustomer";
        public static final String RegionDidChange ="RegionDidChange";
        public static final String AnnotationClick ="AnnotationClick";
        public static final String AddMyCommonApplication ="AddMyCommonApplication";
        public static final String CancelEditMyCommonApplication ="CancelEditMyCommonApplication";
        public static final String DeleteMyCommonApplication ="DeleteMyCommonApplication";
        public static final String StartDragMyCommonApplication ="StartDragMyCommonApplication";
        // editCommonApplication
        public static final String EditCommonApplication="EditCommonApplication";
        //Map
        public static final String MapViewDidTapBlank="MapViewDidTapBlank";
        // 通知弹窗
        public static final String CunPartnerLeftBtnClick="CunPartnerLeftBtnClick";
        /**
         * Together with CunPartnerLeftBtnClick above and CunPartnerNoticeShow below, these are
         * logged by NoticeUtil for the notice dialog's two buttons and for its display.
         */
        public static final String CunPartnerRightBtnClick="CunPartnerRightBtnClick";
        public static final String CunPartnerNoticeShow="CunPartnerNoticeShow";
        public static final String CunPartnerNoticePermission="CunPartnerNoticePermission";
        public static final String CunPartnerNoticePermissionReject="CunPartnerNoticePermissionReject";
        public static final String CunPartnerNoticePermissionAllow="CunPartnerNoticePermissionAllow";
        /**
         * Logged by NoticeUtil when a notice carries a routeTab and the app routes to it before
         * showing the dialog.
         */
        public static final String CunPartnerOrangeRoute="CunPartnerOrangeRoute";

        // 搜索
        public static final String SearchService="SearchService";// 服务tab下的搜索统计
        public static final String SearchProduct="SearchProduct";//商品tab的搜索统计
        /**
         * The value is the bare "Search", not the constant name, so events logged through it
         * appear under that shorter identifier.
         */
        public static final String ORDER_SEARCH="Search";//订单搜索
        public static final String SearchHistoryProduct="SearchHistoryProduct";//历史搜索--商品
        public static final String SearchHistoryService="SearchHistoryService";//历史搜索--服务
        public static final String TabService="TabService";//搜索结果tab服务
        public static final String TabProduct="TabProduct";//搜索结果Tag商品
        // home
        public static final String CunpartnerHomeBanner="CunpartnerHomeBanner";//首页banner
        // 视频
        public static final String VideoRecord="VideoRecord";//视频录制
    }
}
