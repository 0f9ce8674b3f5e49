/*
 * Shares content through the DingTalk SDK. doShare creates the SDK client once per handler and
 * checks that the app is installed and supports the API. It then sends the first available form: a
 * web page for a short URL, an online image, or plain text. When the check fails it shows an error
 * toast instead, and only the web page path posts a ShareResultEvent.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareConstantsCompat;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.CunLog;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CunDDingShareHandler extends CunBasicShareHandler {

	/**
	 * Created on the first doShare and reused by later calls on this handler.
	 */
	private IDDShareApi mDDShareApi;

	public CunDDingShareHandler(Activity activity, ShareContent shareContent, int iconId, int iconTitle) {
		super(activity, shareContent, iconId, iconTitle);
	}



	@Override
	public void doShare() {
		if (mShareContent == null) {
			return;
		}
		// 通过DDShareApiFactory工厂，获取IDDShareApi的实例
		if(mDDShareApi == null){
			// The release app id is the default; debug mode switches to the debug id before the
			// client is created.
			String DDING_APP_ID= ShareConstantsCompat.RELEASE_DDING_APP_ID;
			if(CunAppContext.isDebugMode()){
				DDING_APP_ID = ShareConstantsCompat.DEBUG_DDING_APP_ID;
			}
			CunLog.d("Share", "DD appId " + DDING_APP_ID);
			mDDShareApi = DDShareApiFactory.createDDShareApi(mActivity, DDING_APP_ID,true);
		}
		// Both checks must pass. If the app is present but lacks API support, the not-supported
		// toast shows; otherwise the not-installed toast shows.
		if (mDDShareApi.isDDAppInstalled() && mDDShareApi.isDDSupportAPI()){
			// 发送消息
			if(!TextUtils.isEmpty(mShareContent.shortUrl)){
				// Order matters: a non-empty shortUrl wins even when imgUrl is also set, and the
				// image URL then serves only as the thumbnail. With no shortUrl, a non-empty
				// imgUrl sends just the image.
				sendWebPageMessage(mShareContent.shortUrl,mShareContent.title,mShareContent.content,mShareContent.imgUrl);
			}else if(!TextUtils.isEmpty(mShareContent.imgUrl)){
				sendOnlineImage(mShareContent.imgUrl);
			}else if(!TextUtils.isEmpty(mShareContent.title) || !TextUtils.isEmpty(mShareContent.content)){
				// Null parts become empty strings joined by one space, so title "Sale" with null
				// content gives "Sale ". If all three fields are empty, nothing is sent and no
				// toast shows.
				sendTextMessage((mShareContent.title == null ? "" : mShareContent.title)
					+ " "
					+ (mShareContent.content == null ? "" : mShareContent.content));
			}
		}else{
			if(mDDShareApi.isDDAppInstalled()){
				UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity.getString(R.string.dding_not_support_error));
			}else{
				UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity.getString(R.string.dding_not_installed_error));
			}
		}
	}


	private void sendTextMessage(String text) {
		if(TextUtils.isEmpty(text)){
			return;
		}
		// 初始化一个DDTextMessage对象
		DDTextMessage textObject = new DDTextMessage();
		textObject.mText = text;

		// 用DDTextMessage对象初始化一个DDMediaMessage对象
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = textObject;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
	}

	/**
	 * Puts the link, title, description and thumbnail URL into one media message, which goes out
	 * as a single request.
	 */
	private void sendWebPageMessage(String url, String title, String content, String thumbUrl) {
		// 初始化一个DDWebPageMessage并填充网页链接地址
		DDWebpageMessage webPageObject = new DDWebpageMessage();
		webPageObject.mUrl = url;

		// 用DDWebPageMessage对象初始化一个DDMediaMessage对象，填充标题、描述
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = webPageObject;
		message.mTitle = title;
		message.mContent = content;
		message.mThumbUrl = thumbUrl;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
		// Success is posted with channel 8 as soon as sendReq returns, without waiting for any
		// reply.
		EventBus.getDefault().post(new ShareResultEvent(8,this.mShareContent.shortUrl,true));
	}

	/**
	 * The caller's bitmap is recycled inside this method, so it must not be drawn or reused
	 * afterwards.
	 */
	private void sendByteImage(Bitmap bitmap) {
		// 初始化一个DDImageMessage对象
		DDImageMessage imageObject = new DDImageMessage(bitmap);

		// 释放Bitmap
		if(bitmap != null){
			bitmap.recycle();
		}

		// 用DDImageMessage对象初始化一个DDMediaMessage对象
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
	}

	/**
	 * Sends an image by URL alone, with no title or thumbnail, and posts no result event.
	 */
	private void sendOnlineImage(String url) {
		// 初始化一个DDImageMessage对象
		DDImageMessage imageObject = new DDImageMessage();
		imageObject.mImageUrl = url;

		// 用DDImageMessage对象初始化一个DDMediaMessage对象
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
	}

	private void sendLocalImage(String path){
		// 校验本地图片是否存在
		File file = new File(path);
		// A missing file returns silently, without a toast or an event.
		if (!file.exists()) {
			return;
		}

		// 初始化一个DDImageMessage对象
		DDImageMessage imageObject = new DDImageMessage();
		imageObject.mImagePath = path;

		// 用DDImageMessage对象初始化一个DDMediaMessage对象
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = imageObject;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
	}


	/**
	 * Built the same way as sendWebPageMessage, but the link is wrapped in a DDZhiFuBaoMesseage
	 * and no result event is posted.
	 */
	private void sendZFBMessage(String url, String title, String content, String thumbUrl) {
		// 初始化一个DDZhiFuBaoMesseage并填充链接地址
		DDZhiFuBaoMesseage zfbObject = new DDZhiFuBaoMesseage();
		zfbObject.mUrl = url;

		// 用DDZhiFuBaoMesseage对象初始化一个DDMediaMessage对象，填充标题、描述
		DDMediaMessage message = new DDMediaMessage();
		message.mMediaObject = zfbObject;
		message.mTitle = title;
		message.mContent = content;
		message.mThumbUrl = thumbUrl;

		// 构造一个Req
		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = message;

		// 调用api接口发送数据到手机丁丁
		mDDShareApi.sendReq(req);
	}
}
