/*
 * Checks a scanned short code against the same remote MTOP check used by BlueStarBusinessNew, with
 * a fixed version "2", product id "0" and code type "2", and reports through a
 * Gen3BlueStarNewListener. handleGen3BlueStarNew records the short code and starts a
 * BlueStarCheckTask, which reads a cached or fresh location in the background and then sends the
 * request with this object as the MTOP listener. The callbacks read the shared type and shortName
 * fields, so setType and the listener must be set before a scan is handled.
 */
package com.taobao.taobao.scancode.antifake.business;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.TaoHelper;
import com.taobao.taobao.scancode.LocationSwitch;
import com.taobao.taobao.scancode.antifake.object.BlueStarRequestNew;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseNew;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;

public class Gen3BlueStarBusinessNew implements IRemoteBaseListener {
	// 蓝星版本号
	private static final String VERSION = "2";

	// 保存productid未知
	private static final String PRODUCT_ID = "0";

	/**
	 * When 1, successful results get their type rewritten to 2; the value is read when the
	 * response arrives, not when the request starts.
	 */
	public int type;

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The short code last sent; it is attached to a successful result.
	 */
	private String shortName;

	/**
	 * 处理蓝星结果
	 */
	public interface Gen3BlueStarNewListener {
		public void onDecodeResult(BlueStarResponseDataNew response);

		public void onDecodeError();

		public void onNavError();

		/**
		 * The scanned result had no text to use as a short code.
		 */
		public void onShortNameError();
	}

	private Gen3BlueStarNewListener handleGen3BlueStarListener;

	/**
	 * 处理蓝星返回结果
	 */
	public void setHandleGen3BlueStarListener(Gen3BlueStarNewListener handleGen3BlueStarListener) {
		this.handleGen3BlueStarListener = handleGen3BlueStarListener;
	}

	/**
	 * 处理蓝星结果
	 *
	 * @param maResult
	 */
	public void handleGen3BlueStarNew(MaResult maResult, Context context) {
		CodeMarkerUtils.get().post("BlueStar_Gen3_handle");
		// Without a listener or a result, nothing happens and nothing is reported.
		if (handleGen3BlueStarListener == null || maResult == null) {
			return;
		}

		// 获取二标短码
		String shortNameStr = maResult.getText();
		if (TextUtils.isEmpty(shortNameStr)) {
			handleGen3BlueStarListener.onShortNameError();
			return;
		}
		requestBlueStarCheckTask(VERSION, shortNameStr, PRODUCT_ID, context);
	}

	/**
	 * A fresh task per call, since an AsyncTask runs only once; the context becomes its
	 * doInBackground parameter.
	 */
	private void requestBlueStarCheckTask(String version, String key, String productId, Context context) {
		Gen3BlueStarBusinessNew.BlueStarCheckTask task = new BlueStarCheckTask();
		task.version = version;
		task.key = key;
		shortName = key;
		task.productId = productId;
		task.execute(context);
	}

	@Override
	public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
		handleGen3BlueStarListener.onDecodeError();
		return;
	}

	@Override
	public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
		if (baseOutDo == null) {
			handleGen3BlueStarListener.onDecodeError();
			return;
		}
		BlueStarResponseNew response = (BlueStarResponseNew) baseOutDo;
		BlueStarResponseDataNew result = response.getData();

		// type为1时使用新防伪等级类型
		if (result != null && type == 1) {
			// Applied before the null and link checks below; a result with a compatibleLink is
			// still navigated to rather than returned.
			result.type = 2;
		}

		if (result == null) {
			// 返回数据异常
			handleGen3BlueStarListener.onDecodeError();
			return;
		} else {
			// A compatibleLink takes priority over the trust type: navigation is attempted, and
			// only a failed navigation reaches the listener.
			if (!TextUtils.isEmpty(result.compatibleLink)) {
				Bundle bundle = new Bundle();
				bundle.putString("comeFromType", "scan");
				if (!Nav.from(Globals.getApplication()).withExtras(bundle).toUri(result.compatibleLink)) {
					handleGen3BlueStarListener.onNavError();
				}
			} else if (result.getAntiFakeTrustType() == null) {
				// 返回数据异常
				handleGen3BlueStarListener.onDecodeError();
			} else {
				result.shortName = shortName;
				handleGen3BlueStarListener.onDecodeResult(result);
			}
		}
	}

	@Override
	public void onError(int i, MtopResponse mtopResponse, Object o) {
		handleGen3BlueStarListener.onDecodeError();
		return;
	}

	/**
	 * 该内部类完成获取地理位置后的蓝星校验接口调用
	 *
	 */
	class BlueStarCheckTask extends AsyncTask<Context, Void, Void> {
		public String key;

		public String cityName;

		public String longitude;

		public String latitude;

		public String version;

		public String productId;

		private BlueStarCheckTask() {
		}

		@Override
		protected Void doInBackground(Context... params) {

			// Any Throwable from the location lookup is caught here, so a failure before the
			// request is sent produces no listener call.
			try {
				getLocation(params[0]);
			} catch (Throwable e) {

			}
			return null;
		}

		private void getLocation(Context c) {
			// 根据开关位置判断使用缓存定位 or 主动定位
			if (LocationSwitch.isUseCacheLocation()) {
				TBLocationDTO locationDTO = TBLocationClient.getCacheLocation();
				// A missing cached fix leaves the fields null rather than empty, so cityName is
				// passed to setLocation as null.
				if (locationDTO != null) {
					longitude = locationDTO.getLongitude();
					latitude = locationDTO.getLatitude();
					cityName = locationDTO.getCityName();
				}
				requestBlueStar();
			} else {
				// Uses the context passed to execute and a two-second timeout. The callback runs
				// on the main looper, so requestBlueStar then runs on the main thread.
				TBLocationClient mClient = TBLocationClient.newInstance(c);
				TBLocationOption option = new TBLocationOption();
				// 主动定位
				option.setTimeout(TBLocationOption.Timeout.TWO_SECONDS);
				mClient.onLocationChanged(option, new TBLocationCallback() {
					@Override
					public void onLocationChanged(TBLocationDTO locationDTO) {
						if (locationDTO != null) {
							longitude = locationDTO.getLongitude();
							latitude = locationDTO.getLatitude();
							cityName = locationDTO.getCityName();
						}

						requestBlueStar();
					}
				}, Looper.getMainLooper());
			}
		}

		private void requestBlueStar() {
			try {
				BlueStarRequestNew request = new BlueStarRequestNew();

				request.setVersion(version);
				request.setProductId(productId);
				request.setShortName(key);
				// Code type "2" marks this short-code check; the URL-based flow sends "1".
				request.setCodeType("2");
				request.setLocation(cityName);
				RemoteBusiness rb = RemoteBusiness.build(Globals.getApplication(), request, TaoHelper.getTTID());
				// Routes the response to this class's onSuccess, onError and onSystemError.
				rb.registeListener((MtopListener) Gen3BlueStarBusinessNew.this);
				// 设置wua
				((MtopBuilder) rb).useWua();
				// 使用HTTP 会话采用加密
				((MtopBuilder) rb).protocol(ProtocolEnum.HTTPSECURE);
				// 设置业务ID
				rb.setBizId(91);
				rb.startRequest(0, BlueStarResponseNew.class);
			} catch (Exception e) {
			}
		}
	}

}
