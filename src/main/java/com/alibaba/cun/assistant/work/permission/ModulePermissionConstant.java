/*
 * String keys used by the permission code. ENDER_APP_NAME is sent as appName and also forms part
 * of the cache key. MicroAppName values are matched against ModulePermission.name, and ModuleName
 * values against ModuleItem.name in ModulePermissionManager.checkModulePermission.
 */
package com.alibaba.cun.assistant.work.permission;

public class ModulePermissionConstant {

    /**
     * Pass one of these as microAppName to getMicroPermissions or checkModulePermission.
     */
    public static  class MicroAppName {
        //搜索子应用
        public static  final String SEARCH = "search_main";
        //首页子应用
        public static  final String HOME = "home_multirole";
        //用户中心(我的模块)
        public static  final String USER_CENTER = "user_center";

        public static final String GIS_HOME = "gis_home";
    }

    /**
     * Sent as appName on every request ModulePermissionManager makes, and used as the prefix of
     * the cache key.
     */
    public static final String ENDER_APP_NAME = "cuntaostore";

    /**
     * Pass one of these as moduleName to checkModulePermission; an exact string match against a
     * cached item grants access.
     */
    public static class ModuleName {

        //**************************************************//搜索子应用
        //榜单购
        public static final String RECOMMEND_GOOD_SEARCH = "goodsearch";
        //生态货品
        public static final String ALLIANCE_GOOD_SEARCH = "alliancesearch";
        //优品优购
        public static final String YOU_PING_GOOD_SEARCH = "youpinsearch";
        //添加商品至购物车-----顶部工具条(复制商品id和收藏)
        public static final String BUY_CART = "buycart";
        //二维码------顶部工具条
        public static final String MY_QRCODE = "myqrcode";

        public static final String GIS_HOME_MESSAGE = "message";

        //**************************************************//

        //快递查询
        public static final String ORDER_SEARCH = "ordersearch";
        //搜索入口
        public static final String SEARCH_CENTER = "searchcenter";
        //顶部工具条
        public static final String TOP_TOOL = "toptool";
    }

}
