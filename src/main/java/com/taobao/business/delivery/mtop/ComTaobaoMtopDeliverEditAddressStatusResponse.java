/*
 * Wraps an editAddressStatus reply. The payload is a public field, and getData overrides the
 * BaseOutDo getter to return it typed, or null before setData is called.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 编辑地址状态返回
 * 
 */
public class ComTaobaoMtopDeliverEditAddressStatusResponse extends BaseOutDo{

	public ComTaobaoMtopDeliverEditAddressStatusResponseData data;
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverEditAddressStatusResponseData getData() {
		return data;
	}
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverEditAddressStatusResponseData data) {
		this.data = data;
	}
}
