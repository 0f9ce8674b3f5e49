/*
 * Turns a link or an item into share password text through MTOP requests. shareUrlPassword sends
 * the target URL, source type, title, biz id and picture to the password-generation API, records
 * the returned content with ShareService and reports it through ShareCallback. shareGoodPassword
 * first asks the item spread URL service for an item link, then chains into shareUrlPassword with
 * that link, so sharing an item makes two requests in sequence. Empty data and network errors
 * reach the caller as short messages through onFailure.
 */
package com.alibaba.cun.assistant.module.home.sharepassword;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.home.sharepassword.mtop.GenPasswordData;
import com.alibaba.cun.assistant.module.home.sharepassword.mtop.GenPasswordResponse;
import com.alibaba.cun.assistant.module.home.sharepassword.mtop.GoodPasswordResponse;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.share.ShareService;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SharePasswordModel {

	/**
	 * Receives the outcome of a share call: the generated content on success, a short message
	 * otherwise.
	 */
	public static interface ShareCallback {

		void onFailure(String message);

		void onSuccess(String content);

	}

	/**
	 * All five arguments go into the request map unchanged, null values included.
	 */
	public static void shareUrlPassword(String targetUrl, String sourceType, final String title, String bizId, String picUrl, final ShareCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetUrl", targetUrl);
		params.put("sourceType", sourceType);
		params.put("title", title);
		params.put("bizId", bizId);
		params.put("picUrl", picUrl);

		ApiService service = BundlePlatform.getService(ApiService.class);
		service.sendRequest("mtop.taobao.sharepassword.genpassword", "1.0"
			, new SimpleApiCallback() {

				@Override
				public void onSuccess(int statusCode, @NonNull Object data, Object... subObjects) {
					super.onSuccess(statusCode, data, subObjects);
					GenPasswordResponse sharePwdResponse = (GenPasswordResponse) data;
					GenPasswordData genPasswordData = sharePwdResponse.getData();
					// A response without data or with blank content counts as failure, so
					// onSuccess only receives non-blank content.
					if (genPasswordData == null || StringUtil.isBlank(genPasswordData.getContent())) {
						callback.onFailure("content为空");
					} else {
						// The content is stored with ShareService before the caller is notified.
						BundlePlatform.getService(ShareService.class).setLastCreatePassword(genPasswordData.getContent());
						callback.onSuccess(genPasswordData.getContent());
					}
				}

				@Override
				public void onFailure(int errorCode, ResponseMessage responseMessage) {
					super.onFailure(errorCode, responseMessage);
					callback.onFailure("网络错误");
				}
			}, params, GenPasswordResponse.class);

	}

	/**
	 * Only scene, itemId and expireDays form this request; title, picUrl and bizId are carried
	 * over to the follow-up shareUrlPassword call.
	 */
	public static void shareGoodPassword(long userId,  String itemId,final String title, final String picUrl, String scene, int expireDays, final  String bizId, final ShareCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("scene", scene);
		params.put("itemId", itemId);
		params.put("expireDays", expireDays);

		BundlePlatform.getService(ApiService.class).sendRequest("mtop.com.taobao.cun.trace.service.ItemSpreadUrlService",
			"1.0"
			, new SimpleApiCallback() {
				@Override
				public void onSuccess(int statusCode, @NonNull Object data, Object... subObjects) {
					super.onSuccess(statusCode, data, subObjects);
					GoodPasswordResponse response = (GoodPasswordResponse) data;
					if (response.getData() == null || response.getData().getModel() == null) {
						callback.onFailure("数据为空");
					} else {
						// Prefers the short URL and falls back to the full url when the short one
						// is blank; for example, a model with an empty shortURL and a set url
						// shares url.
						String url = StringUtil.isNotBlank(response.getData().getModel().getShortURL()) ? response.getData().getModel().getShortURL() : response.getData().getModel().getUrl();
						// The second request reuses the same callback with source type "other", so
						// the caller sees only the final outcome of the chain.
						shareUrlPassword(url, "other", title, bizId, picUrl, callback);
					}
				}

				@Override
				public void onFailure(int errorCode, ResponseMessage responseMessage) {
					super.onFailure(errorCode, responseMessage);
					super.onFailure(errorCode, responseMessage);
					callback.onFailure("网络错误");
				}
			}, params, GoodPasswordResponse.class);
	}

}
