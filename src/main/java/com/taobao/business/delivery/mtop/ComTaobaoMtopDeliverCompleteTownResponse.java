/*
 * Wraps a completeTown reply. getData overrides the BaseOutDo getter with a narrower return type
 * and returns whatever setData stored, or null until then.
 */
package com.taobao.business.delivery.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/***
 * 获取乡镇数据返回参数
 * 
 */
public class ComTaobaoMtopDeliverCompleteTownResponse extends BaseOutDo {

	private ComTaobaoMtopDeliverCompleteTownResponseData data;
	/**
	 * get data
	 * @return
	 */
	@Override
	public ComTaobaoMtopDeliverCompleteTownResponseData getData() {
		return data;
	}
	/**
	 * set data
	 */
	public void setData(ComTaobaoMtopDeliverCompleteTownResponseData data) {
		this.data = data;
	}
}
