/*
 * Sends one refund operation request by passing it to OrderDoRequest.doRequest together with the
 * RefundOperateResponse type, the listener and activity given at construction, and the constant
 * 11, so every call reports to the same listener.
 */
package com.order.business;

import android.app.Activity;

import com.order.pojo.refundorder.operate.RefundOperateRequest;
import com.order.pojo.refundorder.operate.RefundOperateResponse;
import com.order.share.RequestRemoteListener;
import com.taobao.share.OrderDoRequest;

public class RefundOperateBusiness {

	private RequestRemoteListener listener;
	private final Activity activity;
	
	public RefundOperateBusiness(final RequestRemoteListener listener,final Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}
	
	public void requestOperate(RefundOperateRequest request){
		OrderDoRequest.doRequest(request, RefundOperateResponse.class, listener,11, activity);
	}
}
