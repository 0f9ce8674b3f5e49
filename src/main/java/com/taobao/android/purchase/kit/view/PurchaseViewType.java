/*
 * Fixed integer codes, one per kind of purchase row view. PurchaseViewFactory uses them on both
 * sides: getItemViewType returns them and make switches on them. The values run from 0 to 35 with
 * no gaps or repeats.
 */
package com.taobao.android.purchase.kit.view;

public interface PurchaseViewType {
    int BRIDGE = 0;
    int CASCADE = 1;
    int DATE_PICKER = 2;
    int INPUT = 3;
    int LABEL = 4;
    int MULTI_SELECT = 5;
    int SELECT = 6;
    int TABLE = 7;
    int TOGGLE = 8;
    int ADDRESS = 9;
    int DELIVERY_METHOD = 10;
    int ITEM_INFO = 11;
    int INVALID_GROUP = 12;
    int ORDER_INFO = 13;
    int ORDER_GROUP = 14;
    int ORDER_PAY = 15;
    int QUANTITY = 16;
    int TERMS = 17;
    int TAX_INFO = 18;
    int ACTIVITY = 19;
    int SHIP_DATE_PICKER = 20;
    int COUPON = 21;
    int SHOP_PROMOTION_DETAIL = 22;
    int INSTALLMENT_PICKER = 23;
    int INSTALLMENT_TOGGLE = 24;
    int INSTALLATION_ADDRESS = 25;
    int BOLD_GRAY_LINE = 26;
    int NORMAL_GRAY_LINE = 27;
    int WHITE_LINE = 28;
    int BOTTOM_GRAY_LINE = 29;
    int EXPAND = 30;
    int VERIFICATION_CODE = 31;
    int TOWN_REMIND = 32;
    int UNKNOWN = 33;
    int RICH_SELECT = 34;
    int PANEL_ACTION_BAR = 35;

    /**
     * SIZE holds the largest code, 35, the same value as PANEL_ACTION_BAR.
     */
    int SIZE = PANEL_ACTION_BAR;
}
