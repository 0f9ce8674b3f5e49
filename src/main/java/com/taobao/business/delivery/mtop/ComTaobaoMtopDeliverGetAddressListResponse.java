/*
 * Wraps a getAddressList reply. The field is private, so the payload is set only via setData and
 * read back through the typed getData override, null until set.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/***
 * 获取地址返回
 * 
 */
public class ComTaobaoMtopDeliverGetAddressListResponse extends BaseOutDo {

	private ComTaobaoMtopDeliverGetAddressListResponseData data;
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverGetAddressListResponseData getData() {
		return data;
	}
	
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverGetAddressListResponseData data) {
		this.data = data;
	}
}
