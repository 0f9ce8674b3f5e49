/*
 * Carries the logistic complaint query response: the mtop base output object, with its data
 * payload held as a LogisticsComplainData and exposed through getData and setData.
 */
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.LogisticsComplainData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNLogisticDetailServiceQueryLogisticComplaintResponse extends BaseOutDo {

	private LogisticsComplainData data;

	@Override
	public LogisticsComplainData getData() {
		return data;
	}

	public void setData(LogisticsComplainData data) {
		this.data = data;
	}

}
