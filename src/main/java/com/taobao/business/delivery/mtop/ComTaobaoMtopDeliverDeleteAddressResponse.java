/*
 * Wraps a deleteAddress reply. The payload is a public field, and getData overrides the BaseOutDo
 * getter to return it typed, or null before setData.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 删除地址返回
 * 
 */
public class ComTaobaoMtopDeliverDeleteAddressResponse extends BaseOutDo {

	public ComTaobaoMtopDeliverDeleteAddressResponseData data;
	/**
	 * get  data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverDeleteAddressResponseData getData() {
		return data;
	}
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverDeleteAddressResponseData data) {
		this.data = data;
	}
}
