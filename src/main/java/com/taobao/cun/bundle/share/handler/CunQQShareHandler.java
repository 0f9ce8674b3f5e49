/*
 * Routes a QQ share to the right screen and provides static helpers that launch QQ with an image.
 * doShare sends content that carries downloadUrls to ShareSaveImgActivity, uses the Weex popup
 * when the config switch is "true", the content targets taobao and enableTaoPassword() holds, and
 * otherwise opens ShareImgActivity; each route passes the value 1. shareImg and isCanJumpWx are
 * static and read the package and class names from the config service, so they need no handler
 * instance.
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
import com.taobao.cun.util.StringUtil;

import java.io.File;
import java.util.List;

public class CunQQShareHandler extends CunBasicShareHandler {
	private static final String QQ_PKG = "com.tencent.mobileqq";
	private static final String QQ_CLASS = "com.tencent.mobileqq.activity.JumpActivity";
	public CunQQShareHandler(Activity mActivity, ShareContent shareContent,
			int enableTmallGene,int flag) {
		super(mActivity,shareContent,enableTmallGene,flag);
		this.mActivity = mActivity;
	}
	
	@Override
	public void doShare(){
		// Content with download links takes priority over every other route.
		if(StringUtil.isNotBlank(mShareContent.downloadUrls)){
			Intent intent = new Intent(mActivity,ShareSaveImgActivity.class);
			intent.putExtra("shareContent", mShareContent);
			intent.putExtra("from_flag", 1);
			mActivity.startActivity(intent);
			return ;
		}
		ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
		// "true" is passed as the second argument, and only the exact string "true" turns the
		// popup on.
		String useWeexDialog = configCenterService.getConfig("useWeexSharePopupDialog", "true");
		if("true".equals(useWeexDialog) && "taobao".equals(mShareContent.targetAppScheme) && enableTaoPassword()){
			CunShareUtil.shareImgByWeexPopupDialog(mActivity,mShareContent,1);
			return ;
		}
		// Fallback when neither earlier route applies, with the same from_flag value 1 as the save
		// route.
		Intent intent = new Intent(mActivity,ShareImgActivity.class);
		intent.putExtra("shareContent", mShareContent);
		intent.putExtra("from_flag", 1);
		mActivity.startActivity(intent);
	}

	/**
	 *分享图片到QQ，图片文件不存在时直接打开QQ
	 */
	public static  void shareImg(Activity activity,File image) {
		// No QQ means an error toast and stop. With "system", an explicit ACTION_SEND intent
		// carries the file only when isCanJumpWx passes and the file is non-null and exists, and
		// every other case just opens QQ; "sdk" launches nothing, and any other switch value opens
		// QQ.
		ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
		String qqPkg = service.getConfig("",QQ_PKG);
		service.getConfig("", QQ_CLASS);	
		String shareOption =  service.getConfig("orange_share_qq_switch", "system");
		if (!CunShareUtil.isPkgInstalled(activity, qqPkg)) {// 没有安装qq
			UIHelper.showToastByType(activity , UIHelper.TOAST_TYPE_ERROR ,activity.getString(R.string.qq_not_installed_error));
			return;
		}
		
		if(shareOption.trim().equals("system")){
			if (isCanJumpWx(activity)) {
				try{
					Intent intent2 = new Intent();
					ComponentName com2 = new ComponentName(QQ_PKG,QQ_CLASS);
					intent2.setComponent(com2);
					intent2.setAction(Intent.ACTION_SEND);
					if (image != null && image.exists()) {
						CunShareUtil.startShareImg(activity, intent2, image);
					}else{
						CunShareUtil.startApp(activity, qqPkg);
					}
				}catch (ActivityNotFoundException e) {  
					CunShareUtil.startApp(activity, qqPkg);
				}  
			}else{
				CunShareUtil.startApp(activity, qqPkg);
			}
		}else if(!shareOption.trim().equals("sdk")){
			CunShareUtil.startApp(activity, qqPkg);
		}
		
	}
	/**
	 * 判断能否跳转到QQ的分享页面
	 * @param activity
	 * @return
	 */
	public static boolean isCanJumpWx(Activity activity) {
		// True only if the configured package is installed, the configured class name is
		// non-empty, and queryIntentActivities resolves an ACTION_SEND intent aimed at that
		// component.
		ConfigCenterService  service = BundlePlatform.getService(ConfigCenterService.class);
		String qqPkg = service.getConfig("",QQ_PKG);
		String qqClass = service.getConfig("", QQ_CLASS);	
		if(CunShareUtil.isPkgInstalled(activity, qqPkg)){
			if(TextUtils.isEmpty(qqClass) || TextUtils.isEmpty(qqClass)){
				return false;
			}
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(qqPkg, qqClass);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
	        List<ResolveInfo> activityInfos = activity.getApplication().getPackageManager().queryIntentActivities(intent, 0);
	        if (activityInfos != null && !activityInfos.isEmpty()) {
	        	return true;
	        }
		}
		return false;
	}

}
