/*
 * Exposes two JavaScript-callable share entry points under the CUNShare module for WindVane pages.
 * startShare passes the raw parameters to ShareServiceImpl and maps its success and error
 * callbacks onto the WVCallBackContext. startChannelShare reads shareType, pageUrl, imageUrl,
 * title and content from the JSON and dispatches on the type. The WeChat chat and moment types go
 * through an Umeng ShareAction as a web link, an image or text, while the DingTalk and SMS types
 * build a ShareContent for their handlers. Failures reach the page through failed, and Umeng
 * outcomes through CunShareListener.
 */
package com.taobao.cun.bundle.share.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.ShareResultCallback;
import com.taobao.cun.bundle.share.ShareServiceImpl;
import com.taobao.cun.bundle.share.handler.CunDDingShareHandler;
import com.taobao.cun.bundle.share.handler.CunSmsShareHandler;
import com.taobao.cun.util.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePlugin extends CunAbstractPlugin {

    private static final String SHARE_TYPE_WXSDK_CHAT = "WXSDKChat";
    private static final String SHARE_TYPE_WXSDK_MOMENT = "WXSDKMoment";
    private static final String SHARE_TYPE_SMS = "SMS";
    private static final String SHARE_TYPE_DING_TALK = "DingTalk";


    @JavascriptInterface(module = "CUNShare")
    public void startShare(JSONObject param, final WVCallBackContext context){
        // mContext is cast to Activity; onCancel is empty, so a cancelled share sends nothing back
        // to the page.
        new ShareServiceImpl().startShare((Activity) mContext, param, new ShareResultCallback() {
            @Override public void onSuccess(JSONObject data) {
                WvApiPluginUtil.packSuccessResult(data,context);
            }
            @Override public void onError(JSONObject params) {
                WvApiPluginUtil.packFailResult(context);
            }
            @Override public void onCancel(JSONObject params) {
            }
        });
    }

    @JavascriptInterface(module = "CUNShare")
    public void startChannelShare(JSONObject param, final WVCallBackContext callBackContext) {
        // Uses the web view's context rather than mContext; a closed or finishing activity fails
        // at once with "界面已关闭".
        Activity activity = (Activity) mWebView.getContext();
        if (activity == null || activity.isFinishing()) {
            failed(callBackContext, "界面已关闭");
            return;
        }
        String shareType = param.getString("shareType");// 分享类型
        String pageUrl = param.getString("pageUrl");// 分享URL
        String imageUrl = param.getString("imageUrl");// 分享图片URL
        String title = param.getString("title");// 分享标题
        String content = param.getString("content");// 分享内容
        SHARE_MEDIA snsPlatform = null;
        // Type matching ignores case, so "wxsdkchat" also selects WEIXIN.
        if (SHARE_TYPE_WXSDK_MOMENT.equalsIgnoreCase(shareType) || SHARE_TYPE_WXSDK_CHAT.equalsIgnoreCase(shareType)) {
            if (SHARE_TYPE_WXSDK_MOMENT.equalsIgnoreCase(shareType)) {
                snsPlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else {
                snsPlatform = SHARE_MEDIA.WEIXIN;
            }
            // The content form comes from the first non-empty field: pageUrl gives a web card,
            // otherwise imageUrl gives an image, otherwise title or content gives plain text; for
            // example, only title "A" and content "B" sends the text "A B".
            if (!TextUtils.isEmpty(pageUrl)) {// web
                UMWeb web = new UMWeb(pageUrl); // 网页对象
                web.b(title); // 网页标题
                web.a(new UMImage(getContext(), imageUrl)); // 网页缩略图
                web.a(content); // 网页描述
                new ShareAction(activity).setPlatform(snsPlatform)
                		.setCallback(new CunShareListener(callBackContext))
                        .withMedia(web).share();
            } else if (!TextUtils.isEmpty(imageUrl)) {// image
                UMImage image = new UMImage(getContext(), imageUrl);
                image.a(new UMImage(getContext(), imageUrl));
                ShareAction action = new ShareAction(activity)
                		.setPlatform(snsPlatform)
                		.setCallback(new CunShareListener(callBackContext))
                        .withMedia(image);
                // The title goes along as share text with the image only when it is non-empty.
                if (!TextUtils.isEmpty(title)) {
                    action.withText(title);
                }
                action.share();
            } else if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {// text
                new ShareAction(activity).setPlatform(snsPlatform)
                        .setCallback(new CunShareListener(callBackContext))
                        .withText(mergeTitleContent(title, content)).share();
            } else {
                failed(callBackContext, "分享内容不支持");
                return;
            }
        } else if (SHARE_TYPE_DING_TALK.equalsIgnoreCase(shareType)) {
            ShareContent shareContent = new ShareContent();
            // The page URL is carried in shortUrl for these handlers.
            shareContent.shortUrl = pageUrl;
            shareContent.imgUrl = imageUrl;
            shareContent.title = title;
            shareContent.content = content;
            CunDDingShareHandler handler = new CunDDingShareHandler(activity, shareContent, 0, 0);
            handler.doShare();
            callBackContext.success();
        } else if (SHARE_TYPE_SMS.equalsIgnoreCase(shareType)) {
            ShareContent shareContent = new ShareContent();
            // For SMS, title and content are merged into one body, and only the URL is carried
            // separately.
            shareContent.content = mergeTitleContent(title, content);
            shareContent.shortUrl = pageUrl;
            CunSmsShareHandler handler = new CunSmsShareHandler(activity, shareContent, 0, 0);
            handler.doShare();
            callBackContext.success();
        } else {
            failed(callBackContext, "分享渠道暂不支持");
            return;
        }
    }
    
    /**
     * Nulls become empty strings and one space always separates the parts, so title "A" with null
     * content gives "A " and two nulls give " ".
     */
    private String mergeTitleContent(String title, String content) {
    	return (title == null ? "" : title) + " " + (content == null ? "" : content);
    }
    
    /**
     * Sends a FAIL WVResult carrying an errorMsg field; a null message is sent as an empty string,
     * and a null context is ignored.
     */
    private static void failed(WVCallBackContext callBackContext, String errorMsg) {
    	if (callBackContext != null) {
    		WVResult response = new WVResult(WVResult.FAIL);
        	response.addData("errorMsg", errorMsg == null ? "" : errorMsg);
            callBackContext.error(response);
    	}
    }
    
    /**
     * Bridges Umeng share callbacks to one WindVane callback: result calls success, error calls
     * failed with the exception message, and start and cancel only log, so a cancel leaves the
     * page without a reply.
     */
    static class CunShareListener implements UMShareListener {

    	private final WVCallBackContext callBackContext;

    	public CunShareListener(WVCallBackContext callBackContext) {
    		this.callBackContext = callBackContext;
    	}

    	@Override
    	public void onCancel(SHARE_MEDIA platform) {
    		Logger.d("CUNShare", "UMShareListener", "onCancel");
    	}

    	@Override
    	public void onError(SHARE_MEDIA platform, Throwable e) {
    		Logger.e("CUNShare", "UMShareListener", "onError", e);
    		if (callBackContext != null) {
    			// A null exception yields an empty errorMsg.
    			failed(callBackContext, e == null ? "" : e.getMessage());
    		}
    	}

    	@Override
    	public void onResult(SHARE_MEDIA platform) {
    		Logger.d("CUNShare", "UMShareListener", "onResult");
    		if (callBackContext != null) {
    			callBackContext.success();
    		}
    	}

    	@Override
    	public void onStart(SHARE_MEDIA platform) {
    		Logger.d("CUNShare", "UMShareListener", "onStart");
    	}
    }
}
