/*
 * Brings the share images onto the device, downloading the web ones, then shows a toast and, for a
 * single image, opens it in the album. doShare splits imgUrls into web addresses and local paths;
 * a list of local paths only goes straight to shareMtilImage, while web addresses are downloaded
 * first and the callback appends the results to localUrls before making that call. The static
 * isCanJumpWx and the getters stand apart from this flow.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.bundle.share.uitl.DownloadImageUrlsHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CunSavePicturesToAlbumHandler extends CunBasicShareHandler{
	private static final  String TAG = "CunWeChatShareHandler";
	protected static final String WECHAT_CLASS = "com.tencent.mm.ui.tools.ShareImgUI";
	protected static final String WECHAT_PKG = "com.tencent.mm";
	List<String> localUrls;
	List<String> networkUrls;
	public CunSavePicturesToAlbumHandler(Activity activity, ShareContent shareContent,int flag,int tabId) {
		super(activity,shareContent,flag,tabId);
	}

	@Override
	public void doShare() {
		List<String> originUrls = mShareContent.imgUrls;
		// Nothing happens for a null or empty imgUrls.
		if(originUrls==null||originUrls.size()==0){
			return ;
		}
		networkUrls = new ArrayList<String>();
		localUrls = new ArrayList<String>();
		for(String url : originUrls){
			// Entries beginning with "http" (including "https") are downloaded; anything else is
			// used as a file path as is.
			if(url.startsWith("http")){
				networkUrls.add(url);
			}else{
				localUrls.add(url);
			}
		}
		// Example: two web URLs and one path start one download of two images, and the path waits
		// in localUrls until the callback adds the downloaded ones.
		if(networkUrls!=null&&networkUrls.size()!=0)
			DownloadImageUrlsHelper.getInstance().downloadImageUrls(mActivity, networkUrls.toArray(new String[networkUrls.size()]),new OnDownloadProgressCallbackImpl(this));
		else{
			List<File> files = new ArrayList<File>();
			for(String urls:localUrls){
				files.add(new File(urls));
			}
			shareMtilImage(mActivity, files);
		}
	}
	
	/**
	 * Holds the handler weakly; if it is gone when the download finishes, the images are not
	 * passed on. Progress and failure callbacks do nothing.
	 */
	public static class OnDownloadProgressCallbackImpl implements DownloadImageUrlsHelper.OnDownloadProgressCallback{
		WeakReference<CunSavePicturesToAlbumHandler> helperRef;
		public OnDownloadProgressCallbackImpl(CunSavePicturesToAlbumHandler helper){
			helperRef = new WeakReference<CunSavePicturesToAlbumHandler>(helper);
		}

		@Override
		public void onDownloading(int done, int total, String object) {
		}

		@Override
		public void onDownloadFailure(String errorMsg) {
		}

		@Override
		public void onDownloadComplete(int successCount, int failTotalCount, int totalCount,
				List<String> localUrls) {
			CunSavePicturesToAlbumHandler helper = helperRef.get();
			if(helper == null){
				return;
			}
			if(localUrls!=null){
				// Relies on doShare having set helper.localUrls before the download began;
				// downloaded paths follow the local ones.
				helper.localUrls.addAll(localUrls);
			}
			List<File> files = new ArrayList<File>();
			for(String urls:helper.localUrls){
				files.add(new File(urls));
			}
			helper.shareMtilImage(helper.mActivity, files);
		}
	}
	 
	/**
	 * 判断能否跳转到微信的分享页面
	 * @param activity
	 * @return
	 */
	public static boolean isCanJumpWx(Activity activity) {
		// The names come from the config service with the package and class literals passed as the
		// second argument; the result is true only when that package is installed, both names are
		// non-empty and an ACTION_SEND intent aimed at them resolves to at least one activity.
		ConfigCenterService  service = BundlePlatform.getService(ConfigCenterService.class);
		String wechatPkg = service.getConfig("", "com.tencent.mm");
		String wechatClass = service.getConfig("", "com.tencent.mm.ui.tools.ShareImgUI");	
		if(CunShareUtil.isPkgInstalled(activity, wechatPkg)){
			if(TextUtils.isEmpty(wechatPkg) || TextUtils.isEmpty(wechatClass)){
				return false;
			}
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(wechatPkg, wechatClass);
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
	        List<ResolveInfo> activityInfos = activity.getApplication().getPackageManager().queryIntentActivities(intent, 0);
	        if (activityInfos != null && !activityInfos.isEmpty()) {
	        	return true;
	        }
		}
		return false;
	}
	/**
	 * Shows the same toast whatever the list holds, null included; only a list of exactly one file
	 * also opens that file in the album, so zero or several files stop at the toast.
	 */
	public  void shareMtilImage(Activity activity,List<File> images) {
		if(images!=null){
			Toast.makeText(activity, "\u5df2\u5c06\u9009\u4e2d\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u4e2d\u8d76\u5feb\u5206\u4eab\u5427!", Toast.LENGTH_SHORT).show();
			if(images.size()==1){
				CunShareUtil.openImgInAlbum(activity, images.get(0).getPath());
			}
		}else{
			Toast.makeText(activity, "\u5df2\u5c06\u9009\u4e2d\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u4e2d\u8d76\u5feb\u5206\u4eab\u5427!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 提示图片已保存到本地
	 * @param context
	 */
	public void toastDefaultTip(Context context){
		Toast.makeText(context, "\u5df2\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730\uff0c\u6253\u5f00\u5fae\u4fe1\u5373\u53ef\u9009\u62e9\u56fe\u7247\u5206\u4eab\u4e86\uff01", Toast.LENGTH_SHORT).show();;
	}
	
	/**
	 * Writes the short link into the same ShareContent instance that getShareContent returns.
	 */
	public void updateSortUrl(String sortUrl){
		mShareContent.shortUrl = sortUrl;
	}
	
	/**
	 *获取分享内容 
	 */
	public ShareContent  getShareContent() {
		return mShareContent;
	}
	
	/**
	 *获取分享的文本内容
	 */
	public String getContent() {
		return mShareContent.content;
	}
	
	/**
	 * Builds type plus the current millisecond time, or the time alone when type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
