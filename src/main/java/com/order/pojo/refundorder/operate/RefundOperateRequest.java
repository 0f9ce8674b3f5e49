/*
 * Parameters for the refund execute API named by API_NAME and VERSION, carrying orderId, refundId
 * and code; RefundOperateBusiness sends them.
 */
package com.order.pojo.refundorder.operate;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RefundOperateRequest implements IMTOPDataObject {

	public static final String API_NAME = "mtop.taobao.rs.exec";

    public static final String VERSION = "1.0";

    public static final boolean NEED_ECODE = true; //是否需要授权登录，true需要


    public String orderId;

    public String refundId;

    public String code;
}
