/*
 * Response wrapper whose getData returns the RefundOrderData page from which RefundOrderBusiness
 * reads pageMeta.
 */
package com.order.pojo.refundorder.querylist;

import mtopsdk.mtop.domain.BaseOutDo;

public class RefundOrderResponse extends BaseOutDo {
	private RefundOrderData data;

	@Override
	public Object getData() {
		return this.data;
	}

	public void setData(RefundOrderData data) {
		this.data = data;
	}

}
