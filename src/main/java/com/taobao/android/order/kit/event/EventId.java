/*
 * Integer ids for the kinds of event posted through AbsHolder.postEvent. TalkSellerHolder posts
 * EVENT_ID_OP_EVENT (8) when a contact entry is clicked.
 */
package com.taobao.android.order.kit.event;

public class EventId {
	public static final int EVENT_ID_PAGE_BACK = 0;
	public static final int EVENT_ID_BATCH_BUTTON = 1;
    public static final int EVENT_ID_ITEM = 6;
    public static final int EVENT_ID_ITEM_SERVICES = 7;
    public static final int EVENT_ID_OP_EVENT = 8;
    public static final int EVENT_ID_SHOP = 9;
    public static final int EVENT_ID_WEBVIEW = 10;
    public static final int EVENT_ID_LOGISTIC = 11;
    public static final int EVENT_ID_CHECKBOX = 12;
    public static final int EVENT_ID_GALLERY_COLSE_BTN = 15;
}
