/*
 * Describes one action: type starts at -1 and bgColor at gray until they are set, and param holds
 * its orderId, code and refundId.
 */
package com.order.pojo.refundorder.querylist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 这个是退款订单中操作按钮或点击行为的对象
 * 
 */
public class ApiOperateData implements IMTOPDataObject {
	
	public int type = -1;
	
	public String bgColor = "gray";

	/**
	 * 跳转行为地址
	 */
	public String url;
	
	public String code;
	
	public String name;
	
	public String msg;
	
	public String api;
	
	public ParamObject param;
}
