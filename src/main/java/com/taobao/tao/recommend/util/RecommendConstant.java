/*
 * Shared identifiers for the recommendation module. These are the channel id strings that RecMaker
 * compares to pick a tracking page name, numeric app ids, and the keys under which request
 * parameters go into the business map.
 */
package com.taobao.tao.recommend.util;

public class RecommendConstant {

	public static final int APPID_ORDER_DETAIL = 1639;
	/**
	 * 订单详情页INDEX
	 */
	public static final String ORDER_DETAIL = "REC_ORDER_BUY";
	public static final int APPID_SUCCESSFUL_PAYMENT = 1640;
	
	public static final int APPID_CONFIRM_RECEIPT = 1560;
	public static final int ORDER_DETAILS_CN_WL = 2113;
	public static final String WU_LIU = "REC_WULIU";
	
	public static final int APPID_ORDER_LIST = 2497;
	public static final String ORDER_LIST = "REC_ORDER_LIST_NULL";
	/**
	 * RecRequestTool sends this id to the backend with a _DOUBLE11 suffix.
	 */
	public static final String CART = "REC_ONLINE_CAR";
	public static final String MC_CART = "REC_ONLINE_MC_CAR";
	public static final String DETAIL_SHOP_RECOMMEND = "REC_SHOP";
	public static final String GOOD_DETAIL_DOUBLE11 = "REC_DETAIL_GOOD_DOUBLE11";
	public static final String BIZ_ORDER_ID_KEY = "orderId";
	public static final String BIZ_CAT_ID_KEY = "catIds";
	public static final String BIZ_ITEM_ID_KEY = "itemIds";
	public static final String BIZ_APP_ID_KEY = "appid";
}
