/*
 * Routes a single-image share toward the target app's timeline by opening an in-app screen first.
 * doShare sends content with downloadUrls to ShareSaveImgActivity, and all other content either to
 * a popup through CunShareUtil or to ShareImgActivity, each with the flag value 4. The static
 * shareImg, used with a prepared file, shows an error toast if the configured package is missing.
 * With the switch at "system" and isCanJumpWx passing, it sends one existing file through an
 * explicit ACTION_SEND to ShareToTimeLineUI and opens the app in the other cases. It does nothing
 * when the switch is "sdk".
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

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

public class CunWeChatMomentShareHandler extends CunWeChatShareHandler{
	
	private static final String TAG="CunWeChatMomentShareHandler";
	
	public CunWeChatMomentShareHandler(Activity activity,ShareContent shareContent,int fromFlag,int shareFlag)
	{
		super(activity,shareContent,fromFlag,shareFlag);
		this.mActivity=activity;
	}
	
	@Override
	public void doShare() {
		
		//包含有分享多图的需求
		if(StringUtil.isNotBlank(mShareContent.downloadUrls)){
			Intent intent = new Intent(mActivity, ShareSaveImgActivity.class);
			// ShareContent travels as an Intent extra, so it has to be Serializable or Parcelable.
			intent.putExtra("shareContent", mShareContent);
			intent.putExtra("from_flag", 4);
			mActivity.startActivity(intent);
			return;
		}
		
		// The popup needs all three conditions: the useWeexSharePopupDialog config equal to
		// "true", targetAppScheme equal to "taobao", and enableTaoPassword() returning true.
		// Missing any one falls through to ShareImgActivity.
		if("true".equals(BundlePlatform.getService(ConfigCenterService.class).getConfig("useWeexSharePopupDialog", "true"))&&"taobao".equals(mShareContent.targetAppScheme)&&enableTaoPassword()){
			CunShareUtil.shareImgByWeexPopupDialog(mActivity, mShareContent, 4);
		}else{
			Intent intent = new Intent(mActivity, ShareImgActivity.class);
			intent.putExtra("shareContent", mShareContent);
			intent.putExtra("from_flag", 4);
			mActivity.startActivity(intent);
		}
	}
	
	public static void shareImg(final Activity activity,final File file)
	{
		ConfigCenterService configService = BundlePlatform.getService(ConfigCenterService.class);
		String packageName = configService.getConfig("", "com.tencent.mm");
		String wxClassNmae = configService.getConfig("", "com.tencent.mm.ui.tools.ShareImgUI");
		
		String shareWechatSwitch = configService.getConfig("orange_share_wechat_switch", "system");
		
		// The install check comes before the switch is read, so the error toast appears for every
		// switch value.
		if (!CunShareUtil.isPkgInstalled(activity, packageName)) {
			// 未安装微信
			UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_ERROR, activity
					.getString(R.string.wechat_not_installed_error));
			return;
		}
		/*设置orange配置选择分享至微信的方式：
		 * 1，如果“orange_share_wechat_switch”配置为"system“则分享方式为调用系统分享组件；
		 * 2，如果配置为”sdk“则不做处理；
		 * 3，配置其他则直接打开微信！
		 * */
		if(shareWechatSwitch.trim().equals("system"))
		{
			if (isCanJumpWx(activity)) {
				try {
					Intent it = new Intent();
					it.setComponent(new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareToTimeLineUI"));
					it.setAction(Intent.ACTION_SEND);
					// A null or missing file opens the app instead of starting a share with no
					// image.
					if(file!=null && file.exists()){
					CunShareUtil.startShareImg(activity,it,file);
					}else{
						CunShareUtil.startApp(activity, packageName);
					}
				} catch (ActivityNotFoundException e) {
					Logger.e(TAG, "activity not found, wechat.");
					CunShareUtil.startApp(activity, packageName);
				}
			} else {
				CunShareUtil.startApp(activity, packageName);
			}
		 }
		 else if (!shareWechatSwitch.trim().equals("sdk"))
		 {
			// Any value other than "system" or "sdk" opens the app; "sdk" returns with no action
			// at all.
			Logger.v(TAG, "orange switch, start app.");
			CunShareUtil.startApp(activity, packageName);
		 }
	}
	
	
	private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type. For example, "img" at 1000 ms gives
        // "img1000", and a null type gives "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
}
}
