/*
 * Shares a text-and-link post to WeChat Moments. doShare records a usage event and passes the
 * handler's content to shareText, which builds the post text and stops with an error toast if
 * WeChat is not installed. Otherwise the trimmed "orange_share_wechat_sdk_switch" config value
 * picks the route. "system" copies the text to the clipboard and launches WeChat, "sdk" builds a
 * web card and shares it through startShareUrlBySdk, and any other value only launches WeChat.
 * isCanJumpWx is the check the "system" route runs before it copies anything.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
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

/**
 * @description 微信朋友圈分享处理类
 *
 */
public class CunWeChatMomentUrlShareHandler extends CunBasicShareHandler {
    
    /**
     * These constants are not used for launching directly; they are passed as the second argument
     * of ConfigCenterService.getConfig, and the returned strings are what the share routes use.
     */
    protected static final String WECHAT_PKG                    = "com.tencent.mm";
    protected static final String WECHAT_CLASS                  = "com.tencent.mm.ui.tools.ShareImgUI";

    protected static final String CIRCLE_CLASS                  = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    
    protected static final String APP_ID             = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "CunWeChatShareHandler";
    
    public CunWeChatMomentUrlShareHandler(Activity mActivity,
                                          ShareContent shareContent, int otherUseFlag, int appType) {
    	super(mActivity, shareContent, otherUseFlag, appType);
        // Stores the activity in the inherited field that doShare later hands to shareText.
        this.mActivity = mActivity;
    }


	@Override
	public void doShare() {
        // The usage event is sent before any check, so it is counted even when WeChat turns out to
        // be missing and the share stops.
        BundlePlatform.getService(TraceService.class).widgetUsed("Page_CunShare", "WXSDKMoment");
		shareText(mActivity, mShareContent);
	}

    /**
     * Returns true only when the configured package is installed, both configured names are
     * non-empty, and the package manager resolves at least one activity for an ACTION_SEND intent
     * aimed at that exact component. Nothing is launched here; every other case returns false.
     */
    public static boolean isCanJumpWx(Activity activity) {
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        String wxPackageName = configCenterService.getConfig("", WECHAT_PKG);
        String wxClass = configCenterService.getConfig("", WECHAT_CLASS);

        boolean iswxAppInstalled = CunShareUtil.isPkgInstalled(activity, wxPackageName);
        if (iswxAppInstalled) {
            if (!TextUtils.isEmpty(wxPackageName) && !TextUtils.isEmpty(wxClass)) {
                Intent mIntent = new Intent();
                ComponentName comp = new ComponentName(wxPackageName, wxClass);
                mIntent.setComponent(comp);
                mIntent.setAction(Intent.ACTION_SEND);

                List<ResolveInfo> resInfo = activity.getApplication().getPackageManager().queryIntentActivities(mIntent, 0);
                return resInfo != null && resInfo.size() != 0 ? true : false;
            }
        }
        return false;
    }

    public static void shareText(final Activity mActivity, ShareContent shareContent) {

        StringBuilder textBuilder = new StringBuilder();
        // The content is wrapped in 【】 and followed by wxUrl, or by pageUrl when wxUrl is blank.
        // For example, content "Sale" with a blank wxUrl and pageUrl "P" gives "【Sale】P".
        textBuilder = textBuilder.append("【").append(shareContent.content).append("】");
        if (StringUtil.isNotBlank(shareContent.wxUrl)) {
            textBuilder = textBuilder.append(shareContent.wxUrl);
        } else {
            textBuilder = textBuilder.append(shareContent.pageUrl);
        }

        final String shareText = textBuilder.toString();

        final ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        final String wxPackageName = configCenterService.getConfig("", WECHAT_PKG);
        final String wxClass = configCenterService.getConfig("", WECHAT_CLASS);
        // The config default is "sdk", and the value is trimmed before it is compared.
        String shareSwitch = configCenterService.getConfig("orange_share_wechat_sdk_switch", "sdk");

        // The install check runs before the switch, so every route below can assume the package is
        // present.
        boolean iswxAppInstalled = CunShareUtil.isPkgInstalled(mActivity, wxPackageName);
        if (!iswxAppInstalled) {
            UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity.getString(R.string.wechat_not_installed_error));
            return;
        }

        if (shareSwitch.trim().equals("system")) {

            if (isCanJumpWx(mActivity)) {
                try {

                    // The text goes to the clipboard before WeChat starts, so the user can paste
                    // it into a Moments post; the toast tells them to do so.
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(shareText);
                    UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_SUCCESS, "已复制文本到剪贴板，打开微信发送到朋友圈即可！");

                    CunShareUtil.startApp(mActivity, wxPackageName);

                } catch (ActivityNotFoundException e) {
                    // If launching throws ActivityNotFoundException, the launch is attempted once
                    // more through startApp.
                    Logger.e(TAG, "activity not found, wechat moment.");
                    CunShareUtil.startApp(mActivity, wxPackageName);
                }
            } else {
                // When the component does not resolve, WeChat is only opened and nothing is copied
                // to the clipboard.
                CunShareUtil.startApp(mActivity, wxPackageName);
            }
        } else if (shareSwitch.trim().equals("sdk")) {
            //开始微信SDK分享
            if (StringUtil.isNotBlank(shareContent.imgUrl) && shareContent.imgUrl.startsWith("//")) {
                shareContent.imgUrl = "http:" + shareContent.imgUrl;
            }
            startShareUrlBySdk(mActivity, shareContent);
        } else {
            // Any switch value other than "system" or "sdk" lands here.
            Logger.v(TAG, "orange switch, start app.");
            CunShareUtil.startApp(mActivity, wxPackageName);

        }
    }

    /**
     * The SDK share needs an Activity. Any other Context gets a short error toast and nothing is
     * shared.
     */
    public static void startShareUrlBySdk(final Context context, ShareContent shareContent) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "分享异常", Toast.LENGTH_SHORT).show();
            return ;
        }

        Logger.d(TAG, "imageUrl: " + shareContent.imgUrl);
        UMImage image;
        // A blank imgUrl falls back to a drawable bundled with the module, so the card always has
        // an image.
        if (StringUtil.isNotBlank(shareContent.imgUrl)) {
            image = new UMImage(context, shareContent.imgUrl);
        } else {
            image = new UMImage(context, R.drawable.cun_share_copylink);
        }

        // UMWeb(网页)
        UMWeb web = new UMWeb(StringUtil.isNotBlank(shareContent.wxUrl) ? shareContent.wxUrl : shareContent.pageUrl);
        web.b(shareContent.title);//标题
        web.a(image);//缩略图
        web.a(shareContent.content);//描述
        // Every callback only logs, except onResult, which finishes the hosting Activity. After an
        // error or a cancel the screen stays open.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

                //分享开始的回调
                Log.d("UMShareListener", "onStart " + platform.getName());
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("UMShareListener", "onResult " + platform.getName());
                if (context != null) {
                    ((Activity)context).finish();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Log.d("UMShareListener", "onError " + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Log.d("UMShareListener", "onCancel " + platform.getName());
            }
        };

        // The cast is guarded by the instanceof check at the top of the method.
        // SHARE_MEDIA.WEIXIN_CIRCLE sends the card to Moments rather than to a chat.
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withMedia(web).share();

        Logger.d("shareHandler", "share weixin url from sdk");

    }



    /**
     * Writes shortUrl on the shared content. shareText and startShareUrlBySdk build their output
     * from wxUrl or pageUrl, not from this field.
     */
    public void updateSortUrl(String sortUrl) {
        mShareContent.shortUrl = sortUrl;
    }

    public ShareContent getShareContent() {
        return mShareContent;
    }

    public String getContent() {
        return mShareContent.content;
    }
    /**
     * A null type yields just the current milliseconds as text; otherwise the type is prefixed, so
     * type "img" at millisecond 42 gives "img42".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
