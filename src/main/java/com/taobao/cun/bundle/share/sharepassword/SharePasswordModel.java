/*
 * Turns a link or an item into a share password by calling remote APIs and reports the outcome
 * through ShareCallback. shareUrlPassword sends the link fields to the password API, stores any
 * non-blank content as the ShareService's last created password, and hands the content and URL to
 * the callback. shareGoodPassword first asks for the item's spread URL, then chains into
 * shareUrlPassword with that URL, so its caller gets the same callback as a direct link share.
 * Each request also reports success or failure to TraceService under MODULENAME.
 */
package com.taobao.cun.bundle.share.sharepassword;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.share.ShareService;
import com.alibaba.cun.assistant.module.home.sharepassword.mtop.GenPasswordData;
import com.alibaba.cun.assistant.module.home.sharepassword.mtop.GenPasswordResponse;
import com.taobao.cun.bundle.share.sharepassword.mtop.GoodPasswordResponse;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class SharePasswordModel {
	/**
	 * Module tag passed to every trace call in this class.
	 */
	public static final String MODULENAME = "CUN_PARTNER_HOME";


	/**
	 * 链接分享口令
	 */
	public static void shareUrlPassword(String targetUrl, String sourceType, final String title, final String bizId, final String picUrl, final ShareCallback callback) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("targetUrl", targetUrl);
		params.put("sourceType", sourceType);
		params.put("title", title);
		params.put("bizId", bizId);
		params.put("picUrl", picUrl);
		BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.sharepassword.genpassword", "1.0", new SimpleApiCallback() {
			@Override
			public void onSuccess(int code, @NonNull Object rawResponse, Object... data) {
				super.onSuccess(code, rawResponse, data);
				GenPasswordData genPasswordData = ((GenPasswordResponse)rawResponse).getData();
				// A null data object or blank content counts as failure even though the request
				// itself succeeded; the success trace below is still recorded in both branches.
				if(genPasswordData != null && StringUtil.isNotBlank(genPasswordData.getContent())) {
					BundlePlatform.getService(ShareService.class).setLastCreatePassword(genPasswordData.getContent());
					callback.onSuccess(genPasswordData.getContent(), genPasswordData.getUrl());
				} else {
					callback.onFailure("content为空");
				}
				BundlePlatform.getService(TraceService.class).traceSuccess(MODULENAME, "shareUrlPassword");
			}

			@Override
			public void onFailure(int code, ResponseMessage message) {
				super.onFailure(code, message);
				// Network or server errors reach the caller as one fixed description; the detailed
				// message, code and text go only to the trace.
				callback.onFailure("网络错误");
				BundlePlatform.getService(TraceService.class).traceFail(MODULENAME, "shareUrlPassword", message.genMessage(), message.getRetMsg(), message.getRetCode());
			}
		}, params, GenPasswordResponse.class);
	}

	/**
	 * 宝贝分享口令
	 */
	public static void shareGoodPassword(long userId, String itemId, final String title,
										 final String picUrl, String scene,
			int expireDays, final String bizId , final ShareCallback callback ) {
		HashMap<String, Object> params = new HashMap<>();
		// Only scene, itemId and expireDays are sent here; title, picUrl and bizId are kept for
		// the chained password request.
		params.put("scene", scene);
		params.put("itemId", itemId);
		params.put("expireDays", expireDays);
		BundlePlatform.getService(ApiService.class).sendRequest("mtop.com.taobao.cun.trace.service.ItemSpreadUrlService", "1.0", new SimpleApiCallback() {
			@Override
			public void onSuccess(int code, @NonNull Object rawResponse, Object... data) {
				super.onSuccess(code, rawResponse, data);
					GoodPasswordResponse goodPasswordResponse = (GoodPasswordResponse)rawResponse;
					if(goodPasswordResponse.getData() != null && goodPasswordResponse.getData().getModel() != null) {
						// Prefers the short URL and falls back to the full URL when it is blank;
						// the success trace for this step fires without waiting for the chained
						// request.
						shareUrlPassword(StringUtil.isNotBlank(goodPasswordResponse.getData().getModel().getShortURL()) ? goodPasswordResponse.getData().getModel().getShortURL() : goodPasswordResponse.getData().getModel().getUrl(), "other", title, bizId, picUrl,callback);
					} else {
						callback.onFailure("数据为空");
					}
				BundlePlatform.getService(TraceService.class).traceSuccess(MODULENAME,"shareGoodPassword");
			}

			@Override
			public void onFailure(int code, ResponseMessage message) {
				super.onFailure(code, message);
				super.onFailure(code, message);
				callback.onFailure("网络错误");
				BundlePlatform.getService(TraceService.class).traceFail(MODULENAME, "shareGoodPassword", message.genMessage(), message.getRetMsg(), message.getRetCode());
			}
		}, params, GoodPasswordResponse.class);
	}


	/**
	 * Receives either the generated password content with its URL, or a short failure description.
	 */
	public interface ShareCallback {
		void onSuccess(String content, String url);

		void onFailure(String desc);
	}
}
