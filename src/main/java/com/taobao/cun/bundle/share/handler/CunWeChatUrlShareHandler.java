/*
 * Shares a ShareContent as a link to WeChat chat, choosing among the system share intent, the
 * Umeng SDK and a plain app launch. doShare records a trace event and hands the handler's content
 * to shareText. shareText reads the target package, the activity class and a mode switch from
 * ConfigCenterService. Mode "system" sends an ACTION_SEND text intent to that component once
 * isCanJumpWx confirms it resolves; "sdk" normalizes the image URL and calls startShareUrlBySdk;
 * any other value just launches the package. The instance accessors read and update the
 * ShareContent held by the base class.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class CunWeChatUrlShareHandler extends CunBasicShareHandler{

	private static final String TAG = "CunWeChatShareHandler";


	/**
	 * Passed as the second argument when reading the package name from ConfigCenterService;
	 * shareText and isCanJumpWx build the target ComponentName from the value returned.
	 */
	protected static final String WECHAT_PKG = "com.tencent.mm";
	protected static final String WECHAT_CLASS = "com.tencent.mm.ui.tools.ShareImgUI";
	protected static final String CIRCLE_CLASS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	public CunWeChatUrlShareHandler(Activity activity, ShareContent shareContent, int shareId, int itemUniqueId) {
		super(activity, shareContent, shareId, itemUniqueId);
		this.mActivity = activity;
	}

	protected static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@Override
	public void doShare() {
		// Records the share under page "Page_CunShare" with the same "WXSDKChat" label that
		// SharePlugin uses for the chat share type.
		BundlePlatform.getService(TraceService.class).widgetUsed("Page_CunShare","WXSDKChat");
        shareText(mActivity, mShareContent);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public static boolean isCanJumpWx(Activity activity){
		ConfigCenterService configCenterBiz = BundlePlatform.getService(ConfigCenterService.class);
		String wx_pkg = configCenterBiz.getConfig("", WECHAT_PKG);
		String wx_class = configCenterBiz.getConfig("", WECHAT_CLASS);
		// Checked before the emptiness test, so a package that is not installed gives false
		// whatever the class value is.
		if(!CunShareUtil.isPkgInstalled(activity, wx_pkg)){
			return false;
		}
		if(!TextUtils.isEmpty(wx_pkg) && !TextUtils.isEmpty(wx_class)){
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(wx_pkg, wx_class);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			// With flags 0 this lists the activities matching the explicit component and action; a
			// null or empty list means the component cannot be resolved.
			List<ResolveInfo> resInfo = activity.getApplication().getPackageManager().queryIntentActivities(intent, 0);
			if(resInfo == null || resInfo.size() == 0){
				return false;
			}else{
				return true;
			}
		}
		// Reached when either configured name is empty.
		return false;
	}

    /**
     * 分支url上聊天
     * @param activity
     * @param shareContent
     */
    public static void shareText(Activity activity, ShareContent shareContent){
        ConfigCenterService configCenterBiz = BundlePlatform.getService(ConfigCenterService.class);

        String wx_pkg =configCenterBiz.getConfig("", WECHAT_PKG);
        String wx_class =configCenterBiz.getConfig("", WECHAT_CLASS);

        String pageUrl = StringUtil.isNotBlank(shareContent.wxUrl)?shareContent.wxUrl:shareContent.pageUrl;
        String wxContent = "【" + shareContent.content + "】" + pageUrl;
        // Mode switch, read with "sdk" as the second argument; the branches below compare its
        // trimmed value exactly and case-sensitively with "system" and "sdk", and any other value
        // falls back to launching the app.
        String s = configCenterBiz.getConfig("orange_share_wechat_sdk_switch", "sdk");


        // Checked before the mode branches, so in every mode a missing app shows the not-installed
        // error toast and stops instead of trying to launch or share.
        if(!CunShareUtil.isPkgInstalled(activity, wx_pkg)){
            UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_ERROR, activity.getString(R.string.wechat_not_installed_error));
            return;
        }

        if(s.trim().equals("system")){//使用系统分享
            if(isCanJumpWx(activity)){
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName(wx_pkg, wx_class);
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    if(StringUtil.isNotBlank(wxContent)){
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, wxContent);
                    }
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.e(TAG, "activity not found, wechat moment.");
                    CunShareUtil.startApp(activity, wx_pkg);
                }
            }else{
                // Component not resolvable: the app is opened without content.
                CunShareUtil.startApp(activity, wx_pkg);
            }
        }else if(s.trim().equals("sdk")){//使用sdk分享

            if (StringUtil.isNotBlank(shareContent.imgUrl) && shareContent.imgUrl.startsWith("//")){
                shareContent.imgUrl = "http:"+shareContent.imgUrl;
            }

            startShareUrlBySdk(activity,shareContent);
        }else{
            Logger.v(TAG, "orange switch, start app.");
            CunShareUtil.startApp(activity, wx_pkg);
        }
    }
    /**
     * URL分享
     * @param activity
     * @param shareContent
     */
    public static void startShareUrlBySdk(Context activity, ShareContent shareContent) {
        // The ShareAction needs an Activity, and the success callback finishes it, so a plain
        // Context only gets a "分享异常" toast and nothing is shared.
        if(!(activity instanceof Activity)){
            Toast.makeText(activity, "分享异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d(TAG, "imageUrl: "+ shareContent.imgUrl);
        // Without an image URL, the thumbnail falls back to the bundled cun_share_copylink
        // drawable.
        UMImage image = StringUtil.isNotBlank(shareContent.imgUrl) ? new UMImage(activity,shareContent.imgUrl):new UMImage(activity, R.drawable.cun_share_copylink);

        // Same precedence as in shareText: a non-blank wxUrl, otherwise pageUrl.
        String pageUrl = StringUtil.isNotBlank(shareContent.wxUrl)?shareContent.wxUrl:shareContent.pageUrl;
        UMWeb web = new UMWeb(pageUrl);

        web.b(shareContent.title);
        web.a(image);
        web.a(shareContent.content);

        // Targets WEIXIN chat only; the outcome arrives later through the listener, after this
        // method has returned.
        new ShareAction((Activity) activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(new UMShareListener() {
                @Override public void onStart(SHARE_MEDIA platform) {
                    Log.d("UMShareListener", "onStart "+platform.getName());
                }

                // On success the calling activity is finished, closing the share screen; error and
                // cancel only log and leave it open.
                @Override public void onResult(SHARE_MEDIA platform) {
                    Log.d("UMShareListener", "onResult "+platform.getName());
                    if (activity != null){
                        ((Activity)activity).finish();
                    }
                }
                @Override public void onError(SHARE_MEDIA platform, Throwable t) {
                    Log.d("UMShareListener", "onError "+t.getMessage());
                }

                @Override public void onCancel(SHARE_MEDIA platform) {
                    Log.d("UMShareListener", "onCancel "+platform.getName());
                }
            })
            .withMedia(web)
            .share();
        Logger.d("shareHandler", "share weixin url from sdk");
    }

    /**
     * Builds a time-based identifier: the type followed by the current milliseconds, or the
     * milliseconds alone when type is null; for example, "web" with millis 123 gives "web123".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Stores the short URL on the shared ShareContent; the URL paths in this class read wxUrl and
     * pageUrl, not shortUrl.
     */
    public void updateSortUrl(String shortUrl){
        mShareContent.shortUrl = shortUrl;
    }

    public ShareContent getShareContent(){
        return mShareContent;
    }

    public String getContent() {
        return mShareContent.content;
    }
}
