/*
 * Sends a list of images toward the target app's timeline screen, first downloading entries that
 * start with "http". doShare splits mShareContent.imgUrls into networkUrls and localUrls. A list
 * with only local files goes straight to shareMtilImage; otherwise the call waits for
 * OnDownloadProgressCallbackImpl to append the downloaded paths. shareMtilImage shows an error
 * toast and stops if the configured package is not installed. Only a single existing file is sent,
 * through an explicit ACTION_SEND to ShareToTimeLineUI; every other case shows a toast and
 * launches the app instead.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.bundle.share.uitl.DownloadImageUrlsHelper;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图分享至微信朋友圈
 */
public class CunWeChatMomentMutiPictureHandler extends CunBasicShareHandler {
	
	private static final String TAG="CunWeChatShareHandler";
	
	protected static final String WECHAT_PKG="com.tencent.mm";
	
	protected static final String WECHAT_CLASS="com.tencent.mm.ui.tools.ShareImgUI";
	
    protected static final String CIRCLE_CLASS="com.tencent.mm.ui.tools.ShareToTimeLineUI";
	
    /**
     * Holds the non-http entries from doShare and is extended by the download callback; doShare
     * replaces both lists on every call.
     */
    List<String> localUrls;//本地图片路径
	
	List<String> networkUrls;//网络图片，需要经过下载转为本地图片
	
	
	public CunWeChatMomentMutiPictureHandler(Activity activity,ShareContent shareContent,int fromFlag,int shareFlag)
	{
		super(activity,shareContent,fromFlag,shareFlag);
	}
	
	@Override
	public void doShare() {
		
		final List<String> imgList=mShareContent.imgUrls;
		
		// A null or empty list ends the share silently, before any install check or toast.
		if(imgList==null || imgList.size()==0){
			//没有图片则不分享
			return;
		}
		networkUrls=new ArrayList<String>();
		localUrls=new ArrayList<String>();
		
		//将图片分类
		for(String str:imgList){
			if(str.startsWith("http")){
				networkUrls.add(str);
			}else{
				localUrls.add(str);
			}
		}
		
		
		// When any URL is present, the local files wait for the download callback and are shared
		// together with the downloaded ones.
		if(networkUrls!=null&&networkUrls.size()!=0)
		{
			DownloadImageUrlsHelper.getInstance().downloadImageUrls(mActivity, networkUrls.toArray(new String[networkUrls.size()]), 
				new OnDownloadProgressCallbackImpl(CunWeChatMomentMutiPictureHandler.this));
		}
		else
		{
			List<File> images =new ArrayList<File>();
			for (String str:localUrls){
					images.add(new File(str));
				}
			shareMtilImage(mActivity, images);
		}
			
	}
	
	/**
	 * 检查安装微信且可以被调起
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isCanJumpWx(Activity activity) {
        //config
    	ConfigCenterService configService = BundlePlatform.getService(ConfigCenterService.class);
		String packageName = configService.getConfig("", "com.tencent.mm");
		String wxClassNmae = configService.getConfig("", "com.tencent.mm.ui.tools.ShareImgUI");
		// Returns true only when the package is installed, both configured names are non-empty,
		// and an ACTION_SEND intent aimed explicitly at that component resolves to at least one
		// activity.
		if (CunShareUtil.isPkgInstalled(activity, packageName)) {
			if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(wxClassNmae)){
				return false;
			}
	        Intent it = new Intent();
			it.setComponent(new ComponentName(packageName, wxClassNmae));
			it.setAction(Intent.ACTION_SEND);
			PackageManager pm = activity.getApplication().getPackageManager();
			// 收集所有支持(进而收集可被调起)本应用数据类型的分享目标
			List<ResolveInfo> resInfos = pm.queryIntentActivities(it, 0);
			if (resInfos != null && resInfos.size()!=0) {
				return true;
			}
			return false;
		} else {
			// 未安装微信
			return false;
		}
    }
	
	/**
	 * 调取多图分享
	 * @param activity
	 * @param list
	 */
	public void shareMtilImage(final Activity activity,final List<File> list)
	{
		ConfigCenterService configService = BundlePlatform.getService(ConfigCenterService.class);
		String packageName = configService.getConfig("", "com.tencent.mm");
		String wxClassNmae = configService.getConfig("", "com.tencent.mm.ui.tools.ShareImgUI");
		
		String shareWechatSwitch = configService.getConfig("orange_share_wechat_switch", "system");
		
		// The install check runs before the switch, so a missing package shows the not-installed
		// error whatever the switch value is.
		if (!CunShareUtil.isPkgInstalled(activity, packageName)) {
			// 未安装微信
			UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_ERROR, activity
					.getString(R.string.wechat_not_installed_error));
			
			return;
		}
		/*设置orange配置选择分享至微信的方式：
		 * 1，如果“orange_share_wechat_switch”配置为"system“则分享方式为调用系统分享组件；
		 * 2，配置其他则直接打开微信！
		 * */
		if(shareWechatSwitch.trim().equals("system"))
		{
			// isCanJumpWx probes the ShareImgUI component, while the intent below targets
			// ShareToTimeLineUI.
			if (isCanJumpWx(activity)) {
				try {
					Intent it = new Intent();
					it.setComponent(new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.tools.ShareToTimeLineUI"));
					it.setAction(Intent.ACTION_SEND);
					
					// Only the first file's existence is checked. For example, with three files
					// where the first exists, the multi-file branch below still runs.
					if(list==null || list.isEmpty() || !list.get(0).exists()){
						toastDefaultTip(activity);
						CunShareUtil.startApp(activity, packageName);
						return;
					}
					
					// More than one file never goes through an intent: the user is told the images
					// were saved and the app is opened.
					if(list.size()>1){
						
						// 多张图片只能提示后打开微信
						Toast toast = Toast.makeText(
								activity,
								"唤起微信中，图片已批量保存到相册，请赶快发朋友圈分享吧！",
								Toast.LENGTH_LONG);
                        toast.show();
						CunShareUtil.startApp(activity, packageName);
					}else{
						CunShareUtil.startShareImg(activity,it,list.get(0));
					}
					
				} catch (ActivityNotFoundException e) {
					// If the timeline activity cannot be started, the user gets the toast and the
					// app is opened instead.
					toastDefaultTip(activity);
					Logger.e(TAG, "activity not found, wechat moment.");
					CunShareUtil.startApp(activity, packageName);
				}
			} else {
				toastDefaultTip(activity);
				CunShareUtil.startApp(activity, packageName);
			}
		}
		 else
		 {
			Logger.v(TAG, "orange switch, start app.");
			toastDefaultTip(activity);
			CunShareUtil.startApp(activity, packageName);
		 }
		
	}
	
	public void toastDefaultTip(Context context) {
		// Shown on every fallback path that opens the app without sending the image.
		Toast.makeText(context, "已保存选中图片到本地，微信朋友圈分享只支持分享单张图片",
				Toast.LENGTH_SHORT).show();
	}

	public void updateSortUrl(String shortUrl) {
		mShareContent.shortUrl=shortUrl;
	}

	public ShareContent getShareContent() {
		return mShareContent;
	}

	public String getContent() {
		return mShareContent.content;
	}
	
	 private static String buildTransaction(final String type) {
	        return (type == null) ? String.valueOf(System.currentTimeMillis())
	                : type + System.currentTimeMillis();
	 }
	
	public static class OnDownloadProgressCallbackImpl implements DownloadImageUrlsHelper.OnDownloadProgressCallback
	{
		
		/**
		 * The weak reference lets the handler be collected while a download runs; the callback
		 * then does nothing.
		 */
		WeakReference<CunWeChatMomentMutiPictureHandler> helperRef;
		
		public OnDownloadProgressCallbackImpl(CunWeChatMomentMutiPictureHandler helper)
		{
			helperRef=new WeakReference<CunWeChatMomentMutiPictureHandler>(helper);
			
		}

		@Override
		public void onDownloading(int index, int total, String shortUrl) {
			
		}

		@Override
		public void onDownloadComplete(int successCount, int failTotalCount,
				int totalCount, List<String> localImageUrls) {
			
			CunWeChatMomentMutiPictureHandler helper=helperRef.get();
			
			if(helper==null)
				return;
			
			// With a null result only the local paths remain. If they are empty too,
			// shareMtilImage shows the fallback toast and opens the app, provided the package is
			// installed.
			if(localImageUrls!=null)
				helper.localUrls.addAll(localImageUrls);
			
			List<File> images =new ArrayList<File>();
			
			for (String str:helper.localUrls){
				images.add(new File(str));
			}
			
			helper.shareMtilImage(helper.mActivity, images);
			
		}

		@Override
		public void onDownloadFailure(String shortUrl) {
		}
		
	}
}
