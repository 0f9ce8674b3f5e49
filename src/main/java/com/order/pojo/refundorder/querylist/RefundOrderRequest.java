/*
 * Query parameters for the refund list. page is the page number that RefundOrderBusiness fills in,
 * starting at 1, and extra is an optional JSON flag.
 */
package com.order.pojo.refundorder.querylist;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RefundOrderRequest implements IMTOPDataObject {

	public static final String API_NAME = "mtop.taobao.rs.query";

	public static final String VERSION = "1.0";

	/** 是否需要登录 */
	public static final boolean NEED_ECODE = true;
	
	public int page;
	
	public String extra;
}
