/*
 * Implements the Alipay service. A payment runs the Alipay SDK's PayTask on a pool thread and
 * posts its result map to a main-looper handler, which maps it to the success or failure callback.
 * Card binding and password checks first build a JSON parameter set and send it to the server for
 * signing through _Proxy. On a signed reply they start the same payment flow with the signed
 * string. sign and getTrustLoginUrl only issue the network request and report back through the
 * caller's Message.
 */
package com.taobao.cun.bundle.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.alipay.mtop.AlipaySign;
import com.taobao.cun.bundle.alipay.mtop.GetTrustLoginUrl;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.Cancelable;
import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.util.Map;
import java.util.Set;

/**
 *  AlipayManager  & Alipay SDK
 */
public class AlipayProxyImpl implements AlipayProxy{

	/** message.what for the result of PayTask.payV2 */
	private static final int SDK_PAY_FLAG = 2;

	@Override
	public void alipay(final Activity activity, @NonNull final String signStr,
					   @Nullable final RequestCallback callback){
		// The handler runs on the main looper, so callbacks arrive on the main thread even though
		// payV2 runs on a pool thread.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A message that is not a pay result carrying a map is reported as code 6002, the
				// same code used for a failed signing.
				if (msg.what != SDK_PAY_FLAG || msg.obj == null || !(msg.obj instanceof Map)) {
					if (null != callback) {
						callback.onFailure(6002 + "", "未知错误", null);
					}
					return;
				}

				PayResult payResult = new PayResult((Map) msg.obj);
				// Only resultStatus "9000" counts as success. Every other status goes to onFailure
				// with the SDK's status, memo and result.
				if (TextUtils.equals("9000", payResult.getResultStatus())) {
					if (null != callback) {
						callback.onSuccess(payResult.getResultStatus(), payResult.getMemo(), payResult.getResult());
					}
				} else {
					if (null != callback) {
						callback.onFailure(payResult.getResultStatus(), payResult.getMemo(), payResult.getResult());
					}
				}
			}
		};

		ThreadPool.getInstance().getPool().execute(new Runnable(){
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// payV2 blocks until the Alipay flow returns, which is why it runs off the main
				// thread; the second argument asks the SDK to show its loading UI.
				Map<String, String> result = alipay.payV2(signStr, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void alipay(Activity activity, @NonNull JSONObject sign, @Nullable RequestCallback callback) {
		// transform flattens the JSON into the order string that PayTask expects.
		alipay(activity, transform(sign), callback);
	}

    @Override
    public Cancelable sign(@NonNull String originInfo, @Nullable Message msg) {
        _Proxy proxy = new _Proxy();
        return proxy.sign(msg, originInfo);
    }

	@Override
	public Cancelable bindCard(@NonNull Activity activity, @Nullable RequestCallback callback) {
		// Returns the Cancelable of the signing request only, so the later payment step cannot be
		// cancelled through it.
		return alipayByOriginInfo(activity, genBindCardParam().toJSONString(), callback);
	}

    @Override
    public Cancelable validPwd(@NonNull Activity activity, String uuid, String apiService, String tip,
                               @Nullable RequestCallback callback) {
        return alipayByOriginInfo(activity, genValidPwdParam(uuid, apiService, tip).toJSONString(), callback);
    }

	@Override
	public Cancelable getTrustLoginUrl(String access_token, Message msg) {
		_Proxy proxy = new _Proxy();
		return proxy.getTrustLoginUrl(msg, access_token);
	}

	private JSONObject genBindCardParam() {
		JSONObject object = new JSONObject();
		object.put("app_name", "tb");
		object.put("partner", "ALIPAY_PARTNER_ID");
		object.put("biz_type", "new_card");
		object.put("op_type", "tb_reg_newCard");
		object.put("_input_charset", "utf-8");
		object.put("biz_identity", "cuntao");
		object.put("bizScene", "ct");
		object.put("sign_type", "RSA");
		return object;
	}

	private JSONObject genValidPwdParam(String uuid, String apiService, String tip) {
		CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
		JSONObject object = new JSONObject();
		String externToken = commonAccountService.getSessionToken();
		// extern_token is included only when the session token is not blank.
		if (StringUtil.isNotBlank(externToken)) {
			object.put("extern_token", externToken);
		}
		object.put("app_name", "mc");
		object.put("appenv", "appid=ALIPAY_APP_ID^system=android^version=" + CunAppContext.getVersionName());

		object.put("partner", "ALIPAY_PARTNER_ID");
		object.put("biz_type", "openservice");
		object.put("apiname", "com.alipay.paypwd.validate");
		object.put("sign_type", "rsa");

		object.put("uuid", uuid);
		object.put("apiservice", apiService);
		object.put("tip", tip);
		return object;
	}

	/**
	 * 通过原始字符串拿到签名的字符串
	 * @param activity 宿主
	 * @param originInfo originInfo
	 * @param callback 回调
	 */
	private Cancelable alipayByOriginInfo(@NonNull final Activity activity, @NonNull String originInfo,
										  @Nullable final RequestCallback callback) {

		final Handler msgHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Messages carrying anything other than an AlipaySign are ignored but still
				// reported as handled.
				if (msg.obj instanceof AlipaySign) {
					// This runs before the success check, so a RequestCallback2 hears about a
					// failed signing too. A failed signing is then reported through onFailure.
					if (callback instanceof RequestCallback2) {
						((RequestCallback2) callback).prepareOver();
					}
					AlipaySign alipaySign = (AlipaySign) msg.obj;
					// The payment starts only when the server marked the signing successful and
					// returned a non-blank sign.
					if ( alipaySign.isSuccessed() && StringUtil.isNotBlank(alipaySign.sign)) {
						alipay(activity, alipaySign.sign, callback);
					} else if (null != callback) {
						callback.onFailure(6002 + "", "未知错误", null);
					}
				}

				return true;
			}
		});
        final _Proxy proxy = new _Proxy();
        // obtainMessage ties the reply to msgHandler, so the signing result is handled on the main
        // thread.
        return proxy.sign(msgHandler.obtainMessage(), originInfo);
	}

	/**
	 * Thin BaseProxy subclass that runs each request object through execute and returns it, so the
	 * caller can cancel it.
	 */
	public static class _Proxy extends BaseProxy {
		public Param sign(Message msg, String originInfo) {
			AlipaySign sign = new AlipaySign(msg, originInfo);
			execute(sign);
			return sign;
		}
		public Param getTrustLoginUrl(Message msg, String access_token) {
			GetTrustLoginUrl getTrustLoginUrl = new GetTrustLoginUrl(msg, access_token);
			execute(getTrustLoginUrl);
			return getTrustLoginUrl;
		}
	}

	/**
	 * 把JSONObject 转化栓字符串
	 * @param jsonObject 传入的json对象
	 */
	private String transform(JSONObject jsonObject) {
		// A null object yields an empty order string.
		if (null == jsonObject) {
			return "";
		}

		// A non-blank signStr entry is taken as the finished order string, and every other key is
		// ignored.
		if (jsonObject.containsKey("signStr") && StringUtil.isNotBlank(jsonObject.getString("signStr"))) {
			return jsonObject.getString("signStr");
		}
		StringBuilder sb = new StringBuilder();
		Set<String> keys = jsonObject.keySet();
		// Otherwise each non-empty value is written as key="value" and the pairs are joined by &,
		// adding quotes only where they are missing; e.g. {a:1, b:"\"x\""} gives a="1"&b="x". Key
		// order follows the object's key set.
		for (String key : keys) {
			String value = jsonObject.getString(key);
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			sb.append(key).append("=");
			if (!value.startsWith("\"")) {
				sb.append("\"");
			}
			sb.append(value);
			if (!value.endsWith("\"")) {
				sb.append("\"");
			}
			sb.append("&");
		}
		// Drops the trailing & left after the last pair.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
