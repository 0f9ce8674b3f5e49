/*
 * Declares product-detail operations: two send requests that hand back an Object and report
 * results through Callback, and one decides how to handle an order-check error for an activity.
 */
package com.taobao.cun.bundle.productdetail;

import android.app.Activity;

import com.taobao.cun.network.BaseProxy;

public interface ProductDetailProxy {
	
	/**
	 * 检查是否让进预订单
	 * @param itemId
	 * @param skuId
	 * @return
	 */
	public Object checkPreparedForOrder(long itemId, long skuId, Callback callback);
	
	
	
	public boolean handlePreparedForOrderError(Activity activity, BaseProxy.Param param, boolean isDemoItem);
	
	
	public Object sendCommissionRequest(long itemId,Callback callback);

	/**
	 * Has a single method, and its result arrives as a plain Object, so receivers must cast it to
	 * the type they expect.
	 */
	public interface Callback {
		public void onBack(Object obj);
	}
	
}
