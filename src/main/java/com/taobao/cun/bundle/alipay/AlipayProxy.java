package com.taobao.cun.bundle.alipay;

import android.app.Activity;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.network.Cancelable;

/**
 * Alipay Service
 */
public interface AlipayProxy {

	/**
	 * In AlipayProxyImpl the three strings are the pay result's status, memo and result, in that
	 * order.
	 */
	interface RequestCallback {
		void onSuccess(String arg1, String arg2, String arg3);
		void onFailure(String arg1, String arg2, String arg3);
	}

	/**
	 * prepareOver is called as soon as the signing request returns, before payment starts, whether
	 * or not signing succeeded.
	 */
	interface RequestCallback2 extends RequestCallback {
		void prepareOver();
	}

	/**
	 * 没有签名，或者业务端不关心传递给alipay 的sign数据
	 * @param activity 宿主
	 * @param signStr "alpusr="
	 * @param callback 回调
	 */
	public void alipay(Activity activity, @NonNull String signStr,
					   @Nullable RequestCallback callback);

	public void alipay(Activity activity, @NonNull JSONObject sign,
					   @Nullable RequestCallback callback);

	/**
	 * The sign result is delivered through msg. The returned Cancelable is the running request.
	 */
	public Cancelable sign(@NonNull String signStr, @Nullable Message msg);

	public Cancelable bindCard(@NonNull Activity activity, @Nullable RequestCallback callback);

	/**
	 *
	 * @param activity 宿主
	 * @param uuid 银行卡mac地址
	 * @param apiService 固定：com.alipay.gw
	 * @param tip 固定：请输入密码，进行支付
	 * @param callback 回调
	 * @return 请求的proxy, 方便做cancle动作
	 */
	public Cancelable validPwd(@NonNull Activity activity, String uuid, String apiService, String tip,
							   @Nullable RequestCallback callback) ;

	Cancelable getTrustLoginUrl(String access_token, Message msg);
}
