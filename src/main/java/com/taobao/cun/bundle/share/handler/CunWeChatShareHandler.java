/*
 * Starts a WeChat image share. doShare opens one of three UIs, passing the content and the flag
 * value 2 on every route: a save-image screen when downloadUrls is non-blank, a weex popup when
 * three conditions hold, and otherwise a share-image screen. shareImg is a static helper that
 * sends an existing image file to the configured WeChat component, or just opens WeChat when it
 * cannot. It first checks the install state and the "orange_share_wechat_switch" value, and it
 * uses isCanJumpWx to confirm the component resolves.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.activity.ShareImgActivity;
import com.taobao.cun.bundle.share.activity.ShareSaveImgActivity;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.File;
import java.util.List;

/**
 * @description 微信分享处理类
 *
 */
public class CunWeChatShareHandler extends CunBasicShareHandler {
    
    /**
     * Passed as the second argument to getConfig; the returned names are what isCanJumpWx and
     * shareImg use.
     */
    protected static final String WECHAT_PKG                    = "com.tencent.mm";
    protected static final String WECHAT_CLASS                  = "com.tencent.mm.ui.tools.ShareImgUI";

    protected static final String CIRCLE_CLASS                  = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    
    protected static final String APP_ID             = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "CunWeChatShareHandler";
    
    public CunWeChatShareHandler(final Activity mActivity, final ShareContent shareContent, final int otherUseFlag, final int appType) {
    	super(mActivity, shareContent, otherUseFlag, appType);
        // Stores the activity in the inherited field that doShare uses to start the next screen.
        this.mActivity = mActivity;
    }


	@Override
	public void doShare() {
    	// 有待下载的图片地址时显示保存图片分享页面
    	if(StringUtil.isNotBlank(mShareContent.downloadUrls)){
    		// The content is passed as an extra under "shareContent" so the started screen can
    		// read it.
    		Intent intent = new Intent(mActivity,ShareSaveImgActivity.class);
			intent.putExtra("shareContent", mShareContent);
			// The same flag value 2 goes with the content on every route in doShare.
			intent.putExtra("from_flag", 2);
			mActivity.startActivity(intent);
    	}else{
			// All three conditions must hold for the popup. The config default is "true", the
			// target scheme must equal the literal checked here, and enableTaoPassword is called
			// only when the first two pass.
			if("true".equals(BundlePlatform.getService(ConfigCenterService.class).getConfig("useWeexSharePopupDialog", "true"))
					&& "taobao".equals(mShareContent.targetAppScheme) && enableTaoPassword()){
				CunShareUtil.shareImgByWeexPopupDialog(mActivity,mShareContent, 2);
			}else{
				Intent intent = new Intent(mActivity,ShareImgActivity.class);
				intent.putExtra("shareContent", mShareContent);
				intent.putExtra("from_flag", 2);
				mActivity.startActivity(intent);
			}
    	}
	}
    
    /**
     * True only when the configured package is installed, both configured names are non-empty, and
     * an ACTION_SEND intent aimed at that component resolves to at least one activity.
     */
    public static boolean isCanJumpWx(Activity activity) {
        ConfigCenterService cmSdk = BundlePlatform.getService(ConfigCenterService.class);
        String wxPackageName = cmSdk.getConfig("", WECHAT_PKG);
        String wxClass = cmSdk.getConfig("", WECHAT_CLASS);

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


    /**
     * The switch defaults to "system" and is trimmed before comparison. A missing WeChat gets an
     * error toast and nothing more.
     */
    public static void shareImg(final Activity mActivity, final File imgFile) {
        ConfigCenterService cmSdk = BundlePlatform.getService(ConfigCenterService.class);
        String wxPackageName = cmSdk.getConfig("", WECHAT_PKG);
        String wxClass = cmSdk.getConfig("", WECHAT_CLASS);
        String shareSwitch = cmSdk.getConfig("orange_share_wechat_switch", "system");

        boolean iswxAppInstalled = CunShareUtil.isPkgInstalled(mActivity, wxPackageName);
        if (!iswxAppInstalled) {
            UIHelper.showToastByType(mActivity, UIHelper.TOAST_TYPE_ERROR, mActivity.getString(R.string.wechat_not_installed_error));
            return;
        }

        if (shareSwitch.trim().equals("system")) {
            if (isCanJumpWx(mActivity)) {
                try {
                    Intent wxIntent = new Intent();
                    ComponentName comp = new ComponentName(wxPackageName, wxClass);
                    wxIntent.setComponent(comp);
                    // The action matches the one isCanJumpWx resolved against, so the check and
                    // the real launch target the same intent.
                    wxIntent.setAction(Intent.ACTION_SEND);
                    //判断下载文件
                    if(imgFile != null && imgFile.exists()) {
                        CunShareUtil.startShareImg(mActivity, wxIntent, imgFile);
                    } else {
                        // A null or missing file falls back to simply opening WeChat.
                        CunShareUtil.startApp(mActivity, wxPackageName);
                    }
                } catch (ActivityNotFoundException e) {
                    Logger.e(TAG, "activity not found, wechat moment.");
                    CunShareUtil.startApp(mActivity, wxPackageName);
                }
            } else {
                CunShareUtil.startApp(mActivity, wxPackageName);

            }
        } else {
            // Any switch value other than "system" skips the direct share and only opens WeChat.
            Logger.v(TAG, "orange switch, start app.");
            CunShareUtil.startApp(mActivity, wxPackageName);
        }
    }


    /**
     * Writes shortUrl on the shared content, which is the same object passed on to the screens
     * doShare starts.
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
     * A null type yields only the current milliseconds as text; otherwise the type is prefixed, so
     * "img" at millisecond 5 gives "img5".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
