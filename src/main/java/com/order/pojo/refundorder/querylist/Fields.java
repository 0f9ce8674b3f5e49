/*
 * Display values for a refund list module: shop, status, timeout, fees and item details, all kept
 * as strings, plus the url opened when the module is clicked.
 */
package com.order.pojo.refundorder.querylist;

/**
 * 这里是顶部的组件
 */
public class Fields {

	public String sellerId;

	public String shopIcon;

	public String shopName;

	public String statusCode;

	public String statusDesc;

	public String timeout;

	public String tradeFee;
	
	public String itemPic;

	public String itemTitle;

	public String itemSku;

	public String refundFee;

	/**
	 * 点击头部舰艇进入订单详情，即跳转Url为淘宝地址，地址在Desc中需要用标题，排除点击ImageView的消费事件
	 * 点击两侧上方或者右侧底部 消费
	 */
	public String url;
}
