/*
 * Wraps a createAddress reply. Its payload sits in a public field that getData returns through a
 * typed override of the BaseOutDo getter, null until set.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/***
 * 新建地址获取乡镇返回数据
 * 
 */
public class ComTaobaoMtopDeliverCreateAddressResponse extends BaseOutDo {

	public ComTaobaoMtopDeliverCreateAddressResponseData data;
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverCreateAddressResponseData getData() {
		return data;
	}
	/**
	 * set data
	 */
	public void setData(ComTaobaoMtopDeliverCreateAddressResponseData data) {
		this.data = data;
	}
}
