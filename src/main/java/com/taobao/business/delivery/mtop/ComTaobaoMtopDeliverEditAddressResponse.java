/*
 * Wraps an editAddress reply. The payload is a public field, and getData overrides the BaseOutDo
 * getter to return it typed, or null before setData.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 编辑地址返回
 * 
 */
public class ComTaobaoMtopDeliverEditAddressResponse extends BaseOutDo{

	public ComTaobaoMtopDeliverEditAddressResponseData data;
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverEditAddressResponseData getData() {
		return data;
	}
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverEditAddressResponseData data) {
		this.data = data;
	}
}
