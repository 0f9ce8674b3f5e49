/*
 * Plain data holder for an order's logistics lookup: a degrade route URL, a wlb value and the list
 * of package objects.
 */
package com.taobao.cainiao.logistic.response.model;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetLogisticByOrderData implements IMTOPDataObject{

	/**
	 * 淘宝降级route的url地址
	 */
	public String tradeDegradeUrl;
	
	public String wlb;
	
	/**
	 * 包裹列表
	 */
	public ArrayList<LogisticBagObject> orderList;
}
