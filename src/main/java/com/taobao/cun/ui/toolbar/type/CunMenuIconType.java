package com.taobao.cun.ui.toolbar.type;

/**
 * 特定图标类型
 */
public class CunMenuIconType {

    //本地图片
    public final static String ICON_PREFIX = "cun_toolbar_";

    public final static String ICON_BACK = "back";

    public final static String ICON_ADD = "add";

    public final static String ICON_CLOSE = "close";

    public final static String ICON_DOWN = "down";

    public final static String ICON_MORE = "more";

    public final static String ICON_REFRESH = "refresh";

    public final static String ICON_SCAN = "scan";

    public final static String ICON_SEARCH = "search";
    public final static String ICON_SHARE = "share";

}
