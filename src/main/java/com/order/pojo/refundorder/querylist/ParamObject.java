/*
 * Operation parameters: orderId, code and refundId start as empty strings rather than null, while
 * parentOrderId starts as null.
 */
package com.order.pojo.refundorder.querylist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 这个是操作的时候所需要的参数
 * 
 */
public class ParamObject implements IMTOPDataObject {
	
	public static final long serialVersionUID = -7543071238274894406L;

	public String orderId = "";
	
	public String code = "";
	
	public String refundId = "";
	
	public String parentOrderId;
}
