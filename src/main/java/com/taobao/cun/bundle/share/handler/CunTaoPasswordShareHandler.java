/*
 * Turns share content into share-password text through SharePasswordModel and delivers it either
 * as an SMS draft or by copying it to the clipboard. Each outcome is posted as a ShareResultEvent
 * on the default EventBus. doShare takes the URL path when downloadUrls is set or itemId is blank,
 * and the item path otherwise. Both paths use taopasswordPicUrl as the picture and fall back to
 * imgUrl, and their callbacks record a trace success or failure. The isFromSms flag, fixed at
 * construction, picks the channel and the event code: 16 for SMS and 128 otherwise, except in the
 * network-failure callbacks, which post 128.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.bundle.share.sharepassword.SharePasswordModel;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

public class CunTaoPasswordShareHandler extends CunBasicShareHandler{
	private static final String TAG="CunTaoPasswordShareHandler";
	/**
	 * Stays false with the four-argument constructor, so that path always copies to the clipboard.
	 */
	private boolean isFromSms = false;
	
	
	public CunTaoPasswordShareHandler(Activity activity,ShareContent shareContent,int fromFlag,int shareFlag)
	{
		super(activity,shareContent,fromFlag,shareFlag);
		this.mActivity=activity;
		
	}
	public CunTaoPasswordShareHandler(Activity activity,ShareContent shareContent,int fromFlag,int shareFlag,boolean isFromSms)
	{
		super(activity,shareContent,fromFlag,shareFlag);
		this.mActivity=activity;
		this.isFromSms = isFromSms;
		
	}
	
	@Override
	public void doShare() {
			// downloadUrls takes priority over itemId. With neither set, the URL path runs and
			// reports failure if no URL is found.
			if(StringUtil.isNotBlank(mShareContent.downloadUrls)){
				shareUrlByTaoPassword();
			}else if(StringUtil.isNotBlank(mShareContent.itemId)){
				shareGoodByTaoPassword();
			}else{
				shareUrlByTaoPassword();
			}
	}
	/**
	 * 生成淘口令并分享
	 */
	public void shareUrlByTaoPassword(){
		String url="";
		// URL priority is longUrl, then shortUrl, then pageUrl. For example, a blank longUrl and a
		// shortUrl of "s" give "s".
		if(StringUtil.isBlank(mShareContent.longUrl)){
			if(StringUtil.isNotBlank(mShareContent.shortUrl)){
				url=mShareContent.shortUrl;
			}else{
				url=mShareContent.pageUrl;
			}
		}else{
			url=mShareContent.longUrl;
		}
		
		// A blank result posts a failed event carrying the blank URL, and SharePasswordModel is
		// never called.
		if(StringUtil.isBlank(url)){
			if(isFromSms){
				EventBus.getDefault().post(new ShareResultEvent(16,url,false));
			}else{
				EventBus.getDefault().post(new ShareResultEvent(128,url,false));
			}
			return;
		}
		// Copied into a final local so the anonymous callback can put it in its result events.
		final String pageUrl = url;
		String img=StringUtil.isBlank(mShareContent.taopasswordPicUrl)?mShareContent.imgUrl:mShareContent.taopasswordPicUrl;
		SharePasswordModel.shareUrlPassword(url, "other", mShareContent.title,mShareContent.bizId,img,new SharePasswordModel.ShareCallback() {
			@Override
			public void onSuccess(String shareContent, String qrCodeUrl) {
				if(isFromSms){
					// "smsto:" with no number opens an SMS draft without a recipient, with the
					// text in sms_body.
					Uri smsToUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
					intent.putExtra("sms_body",shareContent);
					// If no SMS app handles the intent, a failure event is posted and no trace is
					// recorded.
					try {
						mActivity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Logger.e(TAG, "activity not found, sms.");
						EventBus.getDefault().post(new ShareResultEvent(16,pageUrl,false));
						return;
					}
					com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceSuccess("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare");
					// 发送分享结果
					EventBus.getDefault().post(new ShareResultEvent(16,pageUrl,true));
				}else{
					// The password text replaces the clipboard contents before the success toast
					// and event.
					ClipboardManager clipboard = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(shareContent);
					
					UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_SUCCESS, mActivity
							.getString(R.string.copy_success));
					
					com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceSuccess("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare");
					// 发送分享结果
					EventBus.getDefault().post(new ShareResultEvent(128,pageUrl,true));
				}
			}

			@Override
			public void onFailure(String msg) {
				ClipboardManager clipboard = (ClipboardManager) mActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// On failure the clipboard is overwritten with an empty string, whichever channel
				// was chosen.
				clipboard.setText("");
				UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity
						.getString(R.string.share_network_error));
				
				com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceFail("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare", msg, msg, msg);
				// 发送分享结果
				
				EventBus.getDefault().post(new ShareResultEvent(128,
						pageUrl,false));
				
			}				
		});
	}
	public void shareGoodByTaoPassword(){
		try {
			// The double negation makes this branch run when itemId is blank, which matters for
			// direct callers that skip doShare.
			if(!StringUtil.isNotBlank(mShareContent.itemId)){
				
				if(isFromSms){
					EventBus.getDefault().post(new ShareResultEvent(16,"",false));
				}else{
					EventBus.getDefault().post(new ShareResultEvent(128,"",false));
				}
				
				Logger.e(TAG, "itemId is null");
				return;
			}
			// The bizId value "common" is rewritten to "cuntao" in the shared ShareContent, so
			// later readers see the new value.
			if(mShareContent.bizId.equals("common")){
				mShareContent.bizId = "cuntao";
			}
			
			String img=StringUtil.isBlank(mShareContent.taopasswordPicUrl)?mShareContent.imgUrl:mShareContent.taopasswordPicUrl;
			
			// The user id and expireDays are parsed from strings. A non-numeric value throws
			// NumberFormatException, which the outer catch absorbs, so no result event is posted.
			SharePasswordModel.shareGoodPassword(Long.parseLong(BundlePlatform.getService(CommonAccountService.class).getUserId()),mShareContent.itemId,mShareContent.title, img,mShareContent.shopScene,Integer.parseInt(mShareContent.expireDays),mShareContent.bizId,new SharePasswordModel.ShareCallback() {
				@Override
				public void onSuccess(String spreadUrl, String pageUrl) {
					// Here the returned spreadUrl is both the text sent or copied and the URL
					// reported in the result event.
					if(isFromSms){
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
						intent.putExtra("sms_body",spreadUrl);
						try {
							mActivity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Logger.e(TAG, "activity not found, sms.");
							EventBus.getDefault().post(new ShareResultEvent(16,spreadUrl,false));
							return;
						}
						com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceSuccess("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare");
						// 发送分享结果
						EventBus.getDefault().post(new ShareResultEvent(16,spreadUrl,true));
					}else{
						ClipboardManager clipboard = (ClipboardManager) mActivity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(spreadUrl);
						
						UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_SUCCESS, mActivity
								.getString(R.string.copy_success));
						
						com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceSuccess("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare");
						// 发送分享结果
						EventBus.getDefault().post(new ShareResultEvent(128,spreadUrl,true));
					}
				}
				@Override
				public void onFailure(String msg) {
					ClipboardManager clipboard = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText("");
					UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity
							.getString(R.string.share_network_error));
					
					com.taobao.cun.bundle.basic.BundlePlatform.getService(TraceService.class).traceFail("CUN_PARTNER_SHARE", "TaoPasswordProductItemShare", msg, msg, msg);
					// 发送分享结果
					
					EventBus.getDefault().post(new ShareResultEvent(128,
							mShareContent.shortUrl,false));
					
				}
			});
			
		} catch (Exception e) {
			
		}
	}
}
