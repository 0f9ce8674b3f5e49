/*
 * Integer ids for purchase-page events; EventLinker copies a field's BindEvent value into each
 * PurchaseEvent posted on click, so these constants are what subscribers tell events apart by.
 */
package com.taobao.android.purchase.protocol.event;

public interface EventIds {
    int EVENT_ID_INSTALLATION_ADDRESS = 1000; // 安装地址选择事件
    int EVENT_ID_INSTALLATION_ADDRESS_NEW = 1001; // 新增安装地址事件
    int EVENT_ID_INSTALLATION_ADDRESS_RELOAD = 1002;
    int EVENT_ID_GIFT = 1003; //赠品轮播页面
    int EVENT_ID_SHIP_DATE_PICKER = 1004;//送货时间点击
    int EVENT_ID_OPEN_COUPON_DETAIL = 1005;//优惠券
    int EVENT_ID_SELECT_INSTALLMENT = 1006;//花呗分期选择
    int EVENT_ID_SELECT_DATE_PICKER = 1007;//弹出日期选择器
    int EVENT_ID_SELECT_ADDRESS = 1008;//打开小镇地址选择
    int EVENT_ID_CHECK_COUPON = 1009;//店铺券check
    int EVENT_ID_OPEN_SHOP_PROMOTION_DETAIL = 1010;//店铺优惠详情
    int EVENT_ID_CHECK_INSTALLMENT_TOGGLE = 1011;//分期购关闭开启
    int EVENT_ID_ESTABLISH_BRIDGE = 1012;
    int EVENT_ID_CHECK_CASCADE = 1013;//兑换券级联
    int EVENT_ID_SELECT_DELIVERY = 1014;//打开自配送时间选择控件
    int EVENT_ID_OPEN_URL = 1015;//打开url地址
    int EVENT_ID_MULTI_SELECT = 1016; // 多规格选择事件
    int EVENT_ID_EDIT_QUANTITY = 1017;//数量输入

    int EVENT_ID_INCREASE_QUANTITY = 1018;//数量加
    int EVENT_ID_DECREASE_QUANTITY = 1019;//数量减
    int EVENT_ID_SINGLE_SELECT = 1020;
    int EVENT_ID_CHECK_TERMS = 1021;
    int EVENT_ID_CHECK_TOGGLE = 1022;
    int EVENT_ID_SEND_VERIFICATION_CODE = 1023;

    /**
     * This group jumps to a five-digit range (10024 to 10028), while the rich-select id below
     * resumes the four-digit run at 1029, leaving 1024 to 1028 unused; check both ranges before
     * adding an id so no two events share a value.
     */
    int EVENT_ID_SHOW_YUSHOU = 10024; //打开预售查看组件

    int EVENT_ID_MORE_YUSHOU = 10025; //查看更多预售和全款组件

    int EVENT_ID_SUBMIT = 10026; // 提交订单

    int EVENT_ID_CONFIRM_TOWN_ADDRESS = 10027; //保存地址

    int EVENT_ID_UPDATE_TOWN_ADDRESS = 10028; //跳转到重新选择地址


    int EVENT_ID_RICH_SELECT = 1029; //小黑板、值班营业员，地址选择
}
