/*
 * Shares a content's image list through the system share sheet, first downloading entries that
 * start with "http" to local files. doShare splits mShareContent.imgUrls into the networkUrls and
 * localUrls fields. A list with no network entries is shared at once; otherwise the network
 * entries go to DownloadImageUrlsHelper, and OnDownloadProgressCallbackImpl later appends the
 * downloaded paths to localUrls and calls shareMtilImage. shareMtilImage chooses the multi-image
 * or single-image system share by list size, and shows a "saved locally" toast when the config
 * switch is not "system", the list is empty, or no activity handles the intent.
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
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.bundle.share.uitl.DownloadImageUrlsHelper;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CunSystemMutilPictureHandler extends CunBasicShareHandler {
	
	private static final String TAG="CunWeChatShareHandler";
	
	protected static final String WECHAT_PKG="com.tencent.mm";
	
	protected static final String WECHAT_CLASS="com.tencent.mm.ui.tools.ShareImgUI";
	
    /**
     * Holds the non-http entries from doShare and is extended by the download callback; doShare
     * replaces both lists on every call.
     */
    List<String> localUrls;//本地图片路径
	
	List<String> networkUrls;//网络图片，需要经过下载转为本地图片
	
	
	public CunSystemMutilPictureHandler(Activity activity,ShareContent shareContent,int fromFlag,int shareFlag)
	{
		super(activity,shareContent,fromFlag,shareFlag);
	}
	
	@Override
	public void doShare() {
		
		final List<String> imgList=mShareContent.imgUrls;
		
		// A null or empty list ends the share silently, with no toast and no download.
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
		
		
		// When any URL is present, the local files wait for the downloads. For example, one URL
		// and two paths are shared together from the callback as three files if the download
		// succeeds.
		if(networkUrls!=null&&networkUrls.size()!=0)
		{
			DownloadImageUrlsHelper.getInstance().downloadImageUrls(mActivity, networkUrls.toArray(new String[networkUrls.size()]), 
				new OnDownloadProgressCallbackImpl(CunSystemMutilPictureHandler.this));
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
		// The package and class names come from ConfigCenterService and are not taken from the
		// constants above.
		String packageName = configService.getConfig("", "com.tencent.mm");
		String wxClassNmae = configService.getConfig("", "com.tencent.mm.ui.tools.ShareImgUI");
		// Returns true only when the package is installed, both names are non-empty, and the
		// package manager resolves at least one activity for an ACTION_SEND intent aimed
		// explicitly at that component.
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
		/*“orange_share_wechat_switch”配置为"system“时调用系统分享组件，
		 * 其他配置只提示图片已保存到本地
		 * */
		String shareWechatSwitch = BundlePlatform.getService(ConfigCenterService.class).getConfig("orange_share_wechat_switch", "system");
		// trim() lets a value such as " system " still select the system share.
		if(shareWechatSwitch.trim().equals("system"))
		{
			try {
				
				Intent it = new Intent();
					
				if(list!=null &&!list.isEmpty()){
					// Two or more files go through the Intent-based overload; exactly one file is
					// passed by path.
					if(list.size()>1){
						CunShareUtil.startShareSystemImg(activity,it,list);
					}else{
						CunShareUtil.startShareSystemImg(activity,list.get(0).getPath());
					}
				}else{
					toastDefaultTip(activity);
				}
				
			} catch (ActivityNotFoundException e) {
				// Only ActivityNotFoundException is caught, and the user still gets the
				// saved-locally toast.
				Logger.e(TAG, "activity not found, wechat moment.");
				toastDefaultTip(activity);
			}
		}
		else
		 {
			Logger.v(TAG, "orange switch, start app.");
			toastDefaultTip(activity);
		 }
		
	}
	
	public void toastDefaultTip(Context context) {
		Toast.makeText(context, "已保存图片到本地", Toast.LENGTH_SHORT).show();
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
	        // Appends the current time in milliseconds to type. For example, "img" at 1000 ms
	        // gives "img1000", and a null type gives "1000".
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
	                + System.currentTimeMillis();
	 }
	
	public static class OnDownloadProgressCallbackImpl implements DownloadImageUrlsHelper.OnDownloadProgressCallback
	{
		
		/**
		 * The weak reference lets the handler be collected while a download runs; the callback
		 * then returns without sharing.
		 */
		WeakReference<CunSystemMutilPictureHandler> helperRef;
		
		public OnDownloadProgressCallbackImpl(CunSystemMutilPictureHandler helper)
		{
			helperRef=new WeakReference<CunSystemMutilPictureHandler>(helper);
			
		}

		@Override
		public void onDownloading(int index, int total, String shortUrl) {
			
		}

		@Override
		public void onDownloadComplete(int successCount, int failTotalCount,
				int totalCount, List<String> localImageUrls) {
			
			CunSystemMutilPictureHandler helper=helperRef.get();
			
			if(helper==null)
				return;
			
			// Downloaded paths are appended after the local ones, so the shared order is local
			// files first, then downloads.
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
