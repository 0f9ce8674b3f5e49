package com.taobao.order.common.constants;

/**
 * Values shared by the order screens.
 */
public class CoreConstants {
    /** Set from the display by each order screen as it is created. */
    public static float screen_density = 1f;

    public static final String ORDER_LIST_FOOTER_TIPS = "已经到底啦";
}
