/*
 * Wraps a getProvince reply. The payload is a public field, and getData overrides the BaseOutDo
 * getter to return it typed, or null before setData.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/***
 * 获取省份信息返回
 * 
 */
public class ComTaobaoMtopDeliverGetProvinceResponse extends BaseOutDo {
	
	public ComTaobaoMtopDeliverGetProvinceResponseData data;

	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverGetProvinceResponseData getData() {
		return data;
	}
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverGetProvinceResponseData data) {
		this.data = data;
	}
}
