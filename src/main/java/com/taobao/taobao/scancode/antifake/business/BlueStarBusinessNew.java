/*
 * Parses a scanned anti-fake code URL into a version, a product id and a key, checks that code
 * against a remote MTOP service, and reports the outcome through a HandleBlueStarListener.
 * handleBlueStar validates the URL path and dispatches by version. The version handlers start a
 * BlueStarCheckTask, which obtains a location off the main thread and then sends the request with
 * this object as the MTOP listener. The response arrives in onSuccess, onError or onSystemError,
 * which read the handleVersion and shortName fields set when the request was started.
 * setHandleBlueStarListener must be called first: handleBlueStar returns silently without a
 * listener, and the callbacks use the listener without a null check.
 */
package com.taobao.taobao.scancode.antifake.business;

import android.net.Uri;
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
import com.taobao.taobao.scancode.v2.result.MaTBAntiFakeResult;
import com.taobao.taobao.scancode.v2.result.MaType;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * MTOP调用后台返回蓝星的状态结果
 *
 */
public class BlueStarBusinessNew implements IRemoteBaseListener {

	private static final String VERSION_2 = "2";
	private static final String VERSION_3 = "3";
	private static final String VERSION_4 = "4";
	private static final String VERSION_5 = "5";
	/**
	 * Receives the outcomes; it must be set before handleBlueStar, and the three MTOP callbacks
	 * require it to be non-null.
	 */
	private HandleBlueStarListener handleBlueStarListener;
	/**
	 * Version of the code most recently handled. onSuccess reads it to decide whether to rewrite
	 * the result type, so it must be assigned before the request starts.
	 */
	private String handleVersion = VERSION_2;
	/**
	 * Key sent with the latest request, which for versions 3 and 5 includes the hidden data; it is
	 * copied into a successful result as its shortName.
	 */
	private String shortName;

	/**
	 * 处理蓝星返回结果
	 * 
	 * @param handleBlueStarListener
	 */
	public void setHandleBlueStarListener(HandleBlueStarListener handleBlueStarListener) {
		this.handleBlueStarListener = handleBlueStarListener;
	}

	/**
	 * 处理蓝星结果
	 * 
	 * @param itemResult
	 */
	public void handleBlueStar(MaTBAntiFakeResult itemResult) {
		CodeMarkerUtils.get().post("BlueStar_handle");
		if (handleBlueStarListener == null) {
			return;
		}

		// A null result or empty text ends here without any listener call, unlike the
		// malformed-path cases below, which report onDecodeArgumentError.
		if (itemResult == null || TextUtils.isEmpty(itemResult.getText())) {
			return;
		}

		// 获取扫码解析地址
		String scanCodeUri = itemResult.getText();
		Uri bsUri = Uri.parse(scanCodeUri);

		if (bsUri == null) {
			handleBlueStarListener.onDecodeArgumentError();
			return;
		}

		// 获取扫码地址的path部分
		String bsPath = bsUri.getPath();
		if (TextUtils.isEmpty(bsPath)) {
			handleBlueStarListener.onDecodeArgumentError();
			return;
		}

		/** 加密安智二维码里面的字符串 **/
		String hiddenStr = null;
		// Hidden data is read only for TB_ANTI_FAKE results that report exist(); otherwise
		// hiddenStr stays null, and versions 3 and 5 fall back to default data.
		if (MaType.TB_ANTI_FAKE == itemResult.getType()) {
			// 加密安智返回隐藏参数
			if (itemResult.exist()) {
				hiddenStr = itemResult.getHiddenData();
			}
		}

		// 获取版本号
		String version = null;
		// Takes the first path segment as the version: the path /2/123/abc yields "2". A path with
		// no second slash does not match and leaves version null, and an empty segment as in //x
		// is rejected. The break limits the loop to one match.
		Matcher versionMatcher = Pattern.compile("^/([^/]*)/").matcher(bsPath);
		while (versionMatcher.find()) {
			if (versionMatcher.groupCount() >= 1) {
				version = versionMatcher.group(1);
				if (TextUtils.isEmpty(version)) {
					handleBlueStarListener.onDecodeArgumentError();
					return;
				}
			} else {
				handleBlueStarListener.onDecodeArgumentError();
				return;
			}
			break;
		}
		if (version == null) {
			handleBlueStarListener.onDecodeArgumentError();
			return;
		}

		// 获取g_id
		String productId = null;
		// No error is raised here. Any path that also passes the key check has a third slash, so
		// this pattern matches too, possibly with an empty id: /2//abc gives "".
		Matcher gidMatcher = Pattern.compile("^/[^/]*/([^/]*)/").matcher(bsPath);
		while (gidMatcher.find()) {
			if (gidMatcher.groupCount() == 1) {
				productId = gidMatcher.group(1);
			}
			break;
		}

		// 获取key
		String key = null;
		// The key is the third segment, up to the next slash or the end: /2/123/abc/def gives
		// "abc". An empty third segment, as in /2/123/, is rejected.
		Matcher keyMatcher = Pattern.compile("^/[^/]*/[^/]*/([^/]*)").matcher(bsPath);
		while (keyMatcher.find()) {
			if (keyMatcher.groupCount() >= 1) {
				key = keyMatcher.group(1);
				if (TextUtils.isEmpty(key)) {
					handleBlueStarListener.onDecodeArgumentError();
					return;
				}
			} else {
				handleBlueStarListener.onDecodeArgumentError();
				return;
			}
			break;
		}
		if (key == null) {
			handleBlueStarListener.onDecodeArgumentError();
			return;
		}

		// Stored before dispatch so that onSuccess can apply the version 4 and 5 rule; it is
		// assigned even for an unknown version that then fails.
		handleVersion = version;
		if (VERSION_2.equals(version)) // 蓝星二维码 VERSION = 2
		{
			handleVersion2(key, productId);
		} else if (VERSION_3.equals(version)) // 加密版二维码 VERSION = 3
		{
			handleVersion3(key, productId, hiddenStr);
		} else if (VERSION_4.equals(version)) // 蓝星二维码 VERSION = 4
		{
			handleVersion4(key, productId);
		} else if (VERSION_5.equals(version)) // 蓝星二维码 VERSION = 5
		{
			handleVersion5(key, productId, hiddenStr);
		} else // 未知版本号
		{
			handleBlueStarListener.onDecodeArgumentError();
		}
	}

	private void handleVersion2(String key, String productId) {
		requestBlueStarCheckTask(VERSION_2, key, productId);
	}

	/**
	 * Version 3 needs the hidden data. Without it, default data is reported and no request is
	 * made; with it, the request key is the key followed directly by the hidden string.
	 */
	private void handleVersion3(String key, String productId, String hiddenStr) {
		if (TextUtils.isEmpty(hiddenStr)) {
			handleBlueStarListener.onDecodeResult(BlueStarResponseDataNew
					.getDefaultBlueStarData());
		} else {
			requestBlueStarCheckTask(VERSION_3, key + hiddenStr, productId);
		}
	}

	private void handleVersion4(String key, String productId) {
		requestBlueStarCheckTask(VERSION_4, key, productId);
	}

	/**
	 * Same handling as version 3, but sent with version "5".
	 */
	private void handleVersion5(String key, String productId, String hiddenStr) {
		if (TextUtils.isEmpty(hiddenStr)) {
			handleBlueStarListener.onDecodeResult(BlueStarResponseDataNew
					.getDefaultBlueStarData());
		} else {
			requestBlueStarCheckTask(VERSION_5, key + hiddenStr, productId);
		}
	}

	/**
	 * A new task is built per call because an AsyncTask instance can be executed only once.
	 * shortName is set here so that onSuccess can attach it to the result.
	 */
	private void requestBlueStarCheckTask(String version, String key, String productId) {
		BlueStarCheckTask task = new BlueStarCheckTask();
		task.version = version;
		task.key = key;
		shortName = key;
		task.productId = productId;
		task.execute();
	}

	@Override
	public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
		handleBlueStarListener.onDecodeError();
		return;
	}

	@Override
	public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
		if (baseOutDo == null) {
			handleBlueStarListener.onDecodeError();
			return;
		}
		BlueStarResponseNew response = (BlueStarResponseNew) baseOutDo;
		BlueStarResponseDataNew result = response.getData();

		// 版本4、5使用新防伪等级类型
		if (result != null && (handleVersion.equals(VERSION_4) || handleVersion.equals(VERSION_5))) {
			// Versions 4 and 5 force the result type to 2, using handleVersion as it stands when
			// the response arrives.
			result.type = 2;
		}

		if (result == null) {
			// 返回数据异常
			handleBlueStarListener.onDecodeError();
			return;
		} else {
			// A non-empty compatibleLink takes priority: the app navigates there with
			// comeFromType=scan, and the listener is told only of a failed navigation, via
			// onNavError; no onDecodeResult is sent.
			if (!TextUtils.isEmpty(result.compatibleLink)) {
				Bundle bundle = new Bundle();
				bundle.putString("comeFromType", "scan");
				if (!Nav.from(Globals.getApplication()).withExtras(bundle).toUri(result.compatibleLink)) {
					handleBlueStarListener.onNavError();
				}
			} else if (result.getAntiFakeTrustType() == null) {
				// 返回数据异常
				handleBlueStarListener.onDecodeError();
			} else {
				// Only a result that has a trust type and no compatible link reaches
				// onDecodeResult, tagged with the key that was sent.
				result.shortName = shortName;
				handleBlueStarListener.onDecodeResult(result);
			}
		}
	}

	@Override
	public void onError(int i, MtopResponse mtopResponse, Object o) {
		handleBlueStarListener.onDecodeError();
		return;
	}

	/**
	 * 该内部类完成获取地理位置后的蓝星校验接口调用
	 *
	 */
	class BlueStarCheckTask extends AsyncTask<Void, Void, Void> {
		public String key;

		/**
		 * City name from the location lookup, passed to the request as its location.
		 */
		public String cityName;

		public String longitude;

		public String latitude;

		public String version;

		public String productId;

		private BlueStarCheckTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a background thread; in the cached-location branch the request is also
			// started on this thread.
			getLocation();
			return null;
		}

		private void getLocation() {
			// Builds and starts the check request from the task's fields. It is wrapped in a
			// Runnable so it can run either right after the cached location is read or later from
			// the location callback.
			final Runnable run = new Runnable() {

				@Override
				public void run() {
					try {
						BlueStarRequestNew request = new BlueStarRequestNew();

						request.setVersion(version);
						request.setProductId(productId);
						request.setShortName(key);
						// Code type "1" is sent by this URL-based flow; Gen3BlueStarBusinessNew
						// sends "2".
						request.setCodeType("1");
						request.setLocation(cityName);
						RemoteBusiness rb = RemoteBusiness.build(Globals.getApplication(), request, TaoHelper.getTTID());
						// Routes the response to this outer object's onSuccess, onError and
						// onSystemError.
						rb.registeListener((MtopListener) BlueStarBusinessNew.this);
						// 设置wua
						((MtopBuilder) rb).useWua();
						// 使用HTTP 会话采用加密
						((MtopBuilder) rb).protocol(ProtocolEnum.HTTPSECURE);
						// 设置业务ID
						rb.setBizId(91);
						// Exceptions while building or starting the request are caught and
						// dropped, so in that case no listener method is called.
						rb.startRequest(0, BlueStarResponseNew.class);
					} catch (Exception e) {
					}
				}
            };

			// 根据开关位置判断使用缓存定位 or 主动定位
			if (LocationSwitch.isUseCacheLocation()) {
				TBLocationDTO locationDTO = TBLocationClient.getCacheLocation();
				if (locationDTO != null) {
					longitude = locationDTO.getLongitude();
					latitude = locationDTO.getLatitude();
					cityName = locationDTO.getCityName();
				} else {
					// Without a cached fix, the location fields become empty strings and the
					// request still proceeds.
					longitude = "";
					latitude = "";
					cityName = "";
				}
				run.run();
			} else {
				// Active lookup with a two-second timeout. The callback is delivered on the main
				// looper, so in this branch the request starts from the main thread.
				TBLocationClient mClient = TBLocationClient.newInstance(Globals.getApplication());
				TBLocationOption option = new TBLocationOption();
				// 主动定位
				option.setTimeout(TBLocationOption.Timeout.TWO_SECONDS);
				mClient.onLocationChanged(option, new TBLocationCallback() {
					@Override
					public void onLocationChanged(TBLocationDTO locationDTO) {
						// A null fix leaves the fields null, and the request is still sent.
						if (locationDTO != null) {
							longitude = locationDTO.getLongitude();
							latitude = locationDTO.getLatitude();
							cityName = locationDTO.getCityName();
						}

						run.run();
					}
				}, Looper.getMainLooper());
			}
		}
	}

	/**
	 * 对蓝星返回结果的处理接口
	 *
	 */
	public interface HandleBlueStarListener {
		/**
		 * Receives the checked result, or default data when a version 3 or 5 code carries no
		 * hidden data.
		 */
		public void onDecodeResult(BlueStarResponseDataNew response);

		/**
		 * Reported for network or system errors, a null response body, or a response without data
		 * or trust type.
		 */
		public void onDecodeError();

		/**
		 * The scanned URL could not be parsed into a supported version and a non-empty key.
		 */
		public void onDecodeArgumentError();

		/**
		 * Navigation to the response's compatibleLink failed.
		 */
		public void onNavError();
	}
}
