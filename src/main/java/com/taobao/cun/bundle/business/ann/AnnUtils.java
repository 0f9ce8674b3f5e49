/*
 * Gathers helpers for the announcement screens: per-user encrypted caching, a request wrapper,
 * image loading, click tracing, and small readers for intents, params and dates. Cached text
 * passes through safeSave and safeGet, which encrypt with the security guard component and store
 * in KVStorageService. The storage key is made user-specific by userKey, so data saved under one
 * user id is not read back under another. simpleRequest builds a BaseRequest and forwards the api
 * service's callbacks to an AnnNetWorkCallback. Platform services are fetched from BundlePlatform
 * on each call rather than held.
 */
package com.taobao.cun.bundle.business.ann;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.ann.AnnMessageListItem;
import com.taobao.cun.bundle.ann.MessageAttachment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.media.AdaptiveDisplayListener;
import com.taobao.cun.bundle.business.ann.model.AnnCommonResponse;
import com.taobao.cun.bundle.business.ann.model.AnnNetWorkCallback;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.storage.KVStorageService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.user.AccountType;
import com.taobao.cun.bundle.user.CommonUserService;
import com.taobao.cun.ui.materialtheme.ImmerseConfiguration;
import com.taobao.cun.ui.materialtheme.ImmerseHelper;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UIUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.HashMap;
import java.util.Map;

public class AnnUtils {

	private static final String TAG = AnnUtils.class.getSimpleName();

	public static final LoadPhotoDisplayListener DEFAULT_DISPLAY_LISTENER = new AdaptiveDisplayListener();

	public static PhotoSize DEFAULT_PHOTO_SIZE = null;

	/**
	 * Falls back to default_user when the user id is empty or only whitespace. For example,
	 * AnnList with user id 123 becomes AnnList_123.
	 */
	private static String userKey(String name) {
		String userKey = "default_user";
		CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
		String cnUserId = commonAccountService.getUserId();
		if (!TextUtils.isEmpty(cnUserId) && cnUserId.trim().length() != 0) {
			userKey = cnUserId;
		}

		return name + "_" + userKey;
	}

	/**
	 * 加密保存
	 */
	public static void safeSave(String key, String rawData) {
		SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CunAppContext.getApplication());

		if (null != securityGuardManager) {
			IDynamicDataEncryptComponent encryptComponent = securityGuardManager.getDynamicDataEncryptComp();

			if (encryptComponent != null) {
				// Blank input is stored as an empty string without encryption; safeGet returns
				// such a value unchanged, since it only decrypts non-blank text.
				String data = StringUtil.isBlank(rawData) ? "" : encryptComponent.dynamicEncrypt(rawData);

				// A null from the encryptor writes nothing, leaving any earlier cached value in
				// place. The method also does nothing when the security manager or its component
				// is unavailable.
				if (data != null) {
					KVStorageService kvStorageService = BundlePlatform.getService(KVStorageService.class);
					kvStorageService.saveString(userKey(key), data);
				}
			}


		}
	}


	/**
	 * 解密
	 */
	public static String safeGet(String key) {
		SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(CunAppContext.getApplication());

		if (null != securityGuardManager) {
			IDynamicDataEncryptComponent encryptComponent = securityGuardManager.getDynamicDataEncryptComp();

			if (encryptComponent != null) {


				KVStorageService kvStorageService = BundlePlatform.getService(KVStorageService.class);
				// Uses the same userKey derivation as safeSave, so a read only finds data written
				// while the same user id was current.
				String data = kvStorageService.getString(userKey(key));

				if (data != null) {

					if (!StringUtil.isBlank(data)) {
						data = encryptComponent.dynamicDecrypt(data);
					}


				}
				// Returns null when nothing is stored under the key, and also when the security
				// component cannot be obtained.
				return data;
			}
		}

		return null;
	}


	/**
	 * Caches the response text and hands back the same plain text for parsing; a null response or
	 * blank data caches nothing and returns null.
	 */
	public static String saveRaw(String cacheKey, AnnCommonResponse response) {

		if (response == null || StringUtil.isBlank(response.getData())) {
			return null;
		}

		String rawData = response.getData();
		if (StringUtil.isBlank(rawData)) {
			return null;
		} else {
			safeSave(cacheKey, rawData);
		}

		return rawData;
	}

	public static String getStartFromParam(Intent intent){
		if(intent == null || !intent.hasExtra(AnnConstants.PARAM_START_FROM)){
			return null;
		}

		return intent.getStringExtra(AnnConstants.PARAM_START_FROM);
	}



	/**
	 * A blank apiName logs and returns without ever calling the callback, so the caller gets
	 * neither success nor failure.
	 */
	public static void simpleRequest(final String apiName, final String version, HashMap<String, Object> params, final AnnNetWorkCallback netWokCallback) {
		if (StringUtil.isBlank(apiName)) {
			Logger.e(TAG, "invalid apiName");
			return;
		}

		ApiService apiService = BundlePlatform.getService(ApiService.class);

		SimpleApiCallback apiCallback = new SimpleApiCallback() {
			@Override
			public void onSuccess(int id, Object data, Object... objects) {
				Logger.d(TAG, "" + "get resp : " + data);

				// A payload of any other type is dropped silently: neither onSuccess nor onFailure
				// reaches the caller.
				if (!(data instanceof AnnCommonResponse)) {
					return;
				}
				AnnCommonResponse annCommonResponse = (AnnCommonResponse) data;
				if (netWokCallback != null) {
					netWokCallback.onSuccess(annCommonResponse);
				}
			}

			@Override
			public void onFailure(int id, ResponseMessage resp) {
				if (netWokCallback != null) {
					netWokCallback.onFailure(resp);
				}
			}

			@Override
			public void prepare(int id, ApiExecutor apiExecutor) {
				if (netWokCallback != null) {
					netWokCallback.prepare(apiExecutor);
				}
			}
		};

		BaseRequest request = new BaseRequest();
		request.API_NAME = apiName;
		request.VERSION = version;

		CommonUserService commonUserService = BundlePlatform.getService(CommonUserService.class);
		// Taobao accounts get the ecode and session flags set on the request; other account types
		// send it without them.
		if (AccountType.TAOBAO.equals(commonUserService.accountType())) {
			request.NEED_ECODE = true;
			request.NEED_SESSION = true;
		}

		// A null params map is replaced with an empty one before sending.
		if (params == null) {
			params = new HashMap<>();
		}
		apiService.sendRequest(0, request, apiCallback, params, AnnCommonResponse.class);

	}

	public static long getLongFromIntentStr(String key, Intent intent) {
		// Returns -1 when the intent is null, the key is blank or the extra fails
		// StringUtil.isNumeric; an extra of "42" yields 42.
		long result = -1;

		if (intent == null || StringUtil.isBlank(key)) {
			return result;
		}

		String valueStr = intent.getStringExtra(key);

		if(!StringUtil.isNumeric(valueStr)){
			return result;
		}

		return Long.valueOf(valueStr);
	}

	public static <T extends View> T findView(View root, int id) {
		// The cast is unchecked: the type the caller assigns the result to decides T, and a
		// mismatch throws ClassCastException at that assignment.
		return (T) root.findViewById(id);
	}

	public static void loadImgWithCache4Ann(
			@NonNull PhotoMediaService photoMediaService,
			@Nullable MessageAttachment media,
			@NonNull ImageView imageView) {

		loadImgWithCache4Ann(photoMediaService, media, imageView, null);
	}

	public static void loadImgWithCache4Ann(
			@NonNull PhotoMediaService photoMediaService,
			@Nullable MessageAttachment media,
			@NonNull ImageView imageView,
			@Nullable LoadPhotoDisplayListener listener) {

		// Without a url the view is left untouched, so it keeps whatever it showed before.
		if (media == null || TextUtils.isEmpty(media.url)) {
			return;
		}

		// Built once on first use from the screen width and 2000, then reused for every later
		// load.
		if (DEFAULT_PHOTO_SIZE == null) {
			DEFAULT_PHOTO_SIZE = new PhotoSize(DeviceInfo.getInstance().getScreenWidth(), 2000);
		}

		// Clears the view first, so it shows nothing rather than its previous image while the new
		// photo loads.
		imageView.setImageBitmap(null);

		// The photo id combines the url, the OSS id type and the identifier.
		String photoId = Assist.wrapRemotePhotoIdbyFileId(
				media.url, FileIdType.OSS, media.identifier);

		// When no listener is given, the shared AdaptiveDisplayListener instance is used.
		if (listener == null) {
			listener = DEFAULT_DISPLAY_LISTENER;
		}

		photoMediaService.loadPhoto(
				photoId,
				imageView,
				null,
				DEFAULT_PHOTO_SIZE,
				null,
				listener);
	}

	// --------- 公共spm逻辑 -----------------------------------

	public static void spm(String pageName, String widgetName){
		// The empty map routes to the parameterless widgetUsed call in the overload below.
		spm(pageName, widgetName, new HashMap<String, String>());
	}

	/**
	 * 默认spm点击
	 */
	public static void spm(String pageName, String widgetName, Map<String, String> params){

		// Blank page or widget names are logged and dropped, so nothing is traced.
		if(StringUtil.isBlank(pageName) || StringUtil.isBlank(widgetName)) {
			Logger.e(TAG, "invalid param for spm");
			return;
		}

		TraceService traceService = BundlePlatform.getService(TraceService.class);

		if (traceService == null) {
			return;
		}

		if (params == null || params.isEmpty()) {
			traceService.widgetUsed(pageName, widgetName);
		} else {
			traceService.widgetUsed(pageName, widgetName, params);
		}
	}

	//----------通用处理-----------

	public static void process(Context context, ResponseMessage resp){
		if (resp == null) {
			return;
		}
		// Shows the text from genMessage(true) as a long centered toast; a null response shows
		// nothing.
		UIUtil.showToastAsCenterForLong(context, resp.genMessage(true));
	}

	public static String getStrFromParams(final Map<String, Object> params, final String key){
		if(params == null || !params.containsKey(key)){
			return null;
		}

		// A key present with a null value gives null; a non-String value makes this cast throw
		// ClassCastException.
		return (String)params.get(key);
	}

	/**
	 * 处理时间
	 */
	public static String getDateTime(AnnMessageListItem item){

		if (item == null) {
			return "";
		}

		String ret;

		// Only a style equal to full picks the raw timestamp. A null or any other style gives the
		// day-only publishTime, and a missing value becomes an empty string.
		if (AnnConstants.DATE_TIME_STYLE_FULL.equals(AnnConstants.DATE_TIME_STYLE)) {
			ret = item.publishDateTime;
		} else {
			ret = item.publishTime;
		}

		return ret == null ? "" : ret;
	}

	/**
	 * 全局设置透明statusbar的背景色
	 */
	public static void setStatusBarColorResForActivity(@NonNull Activity activity, @ColorInt int color) {

		// In the Taobao environment the status bar is left as it is.
		if (CunAppContext.isTaobaoEnv()) {
			return;
		}

		// Sets the KK and L option groups alike except for the status bar mode, and turns off full
		// screen and adjust-resize in both.
		ImmerseConfiguration.Builder builder = new ImmerseConfiguration.Builder();

		builder.setStatusBarModeInKK(2)
				.setNavigationBarModeInKK(1)
				.setFullScreenInKK(false)
				.setAdjustResizeInKK(false);

		builder.setStatusBarModeInL(1)
				.setNavigationBarModeInL(1)
				.setFullScreenInL(false)
				.setAdjustResizeInL(false);

		ImmerseConfiguration configuration = builder.build();

		ImmerseHelper helper = new ImmerseHelper(activity, configuration);

		helper.setStatusColor(color);
	}


}
