package com.taobao.order.utils;

/**
 * Names of the order module's measures and warnings: the module, where they come from and what
 * they time. FROM_LIST and FROM_DETAIL also tag the list and detail requests.
 */
public final class WarnCode {

    public static final String MODULE = "order";

    public static final String FROM_LIST = "list";

    public static final String FROM_DETAIL = "detail";

    public static final String NET_TIME = "netTime";

    public static final String UI_RENDER_TIME = "uiRenderTime";

    public static final String SHOW_PAGE = "showPage";

    private WarnCode() {
    }
}
