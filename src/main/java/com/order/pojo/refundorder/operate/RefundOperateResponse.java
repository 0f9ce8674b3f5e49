/*
 * Response wrapper whose getData returns the RefundOperateData given to setData, or null if none
 * was set.
 */
package com.order.pojo.refundorder.operate;

import mtopsdk.mtop.domain.BaseOutDo;

public class RefundOperateResponse extends BaseOutDo {
	
	private RefundOperateData mData;
	
	@Override
	public Object getData() {
		return mData;
	}
	
	public void setData(RefundOperateData data){
		mData = data;
	}

}
