/*
 * Shared keys for telling Weex routes apart in URLs and for reading their parameters. Each _EXTEND
 * variant is its base key with a leading underscore, so WEEX_URL_KEY_EXTEND is "_wx_tpl".
 */
package com.taobao.cun.bundle.foundation.cunweex.common;

public class CunWeexInnerConstants {
    //内部约定的路由规则，用来给原生判断是否是weex的
    public final static String WEEX_URL_FLAG = "wh_weex";
    public static final String WEEX_URL_FLAG_EXTEND = "_" + WEEX_URL_FLAG;
    public final static String WEEX_URL_KEY = "wx_tpl";
    public final static String WEEX_URL_KEY_EXTEND= "_" + WEEX_URL_KEY;
    public final static String WEEX_TITLE_NAME = "wx_title";
    public final static String NEED_TITLE_BAR_PARAM = "_titleBar";
    public final static String WEEX_URL = "url";
    public final static String PARAM_URL = "paramUrl";//标记外部的url参数
}
