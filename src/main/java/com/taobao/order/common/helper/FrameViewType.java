package com.taobao.order.common.helper;

/**
 * The page-frame holders an order screen builds around its cells.
 */
public enum FrameViewType {
    LIST_TOP_BAR_VIEW("listTopBar"),
    DETAIL_TOP_BAR_VIEW("detailTopBar"),
    LOADING_VIEW("loading"),
    ERROR_VIEW("error"),
    NO_DATA_VIEW("noData");

    private final String desc;

    FrameViewType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
