/*
 * Wraps a getDivisionChild reply. The payload is a public field, and getData overrides the
 * BaseOutDo getter to return it typed, or null before setData is called.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/***
 * 获取城镇数据返回
 * 
 */
public class ComTaobaoMtopDeliverGetDivisionChildResponse extends BaseOutDo {

	public ComTaobaoMtopDeliverGetDivisionChildResponseData data;
	
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverGetDivisionChildResponseData getData() {
		return data;
	}
	
	/**
	 * set data
	 * @param data
	 */
	public void setData(ComTaobaoMtopDeliverGetDivisionChildResponseData data) {
		this.data = data;
	}
}
