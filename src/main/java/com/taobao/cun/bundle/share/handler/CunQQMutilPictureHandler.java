/*
 * Shares a list of images to QQ, downloading any web images first. doShare splits
 * mShareContent.imgUrls into web addresses and local paths. With no web addresses it turns the
 * paths into files and calls shareMtilImage at once; otherwise the download helper's callback adds
 * the downloaded paths to localUrls and makes that call when the download finishes. shareMtilImage
 * reads a switch from the config service to choose between an explicit-component share into QQ,
 * just launching QQ, or doing nothing, and uses isCanJumpWx to check that the target resolves. The
 * localUrls and networkUrls fields are rebuilt on each doShare and read by the callback.
 */
package com.taobao.cun.bundle.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CunQQMutilPictureHandler extends CunBasicShareHandler{
	private static final  String TAG = "CunWeChatShareHandler";
	protected static final String WECHAT_CLASS = "com.tencent.mm.ui.tools.ShareImgUI";
	protected static final String WECHAT_PKG = "com.tencent.mm";
	private static final String QQ_PKG = "com.tencent.mobileqq";
	private static final String QQ_CLASS = "com.tencent.mobileqq.activity.JumpActivity";
	
	/**
	 * Paths of images already on the device, later extended with download results; doShare creates
	 * it, so it stays null until doShare has run with a non-empty list.
	 */
	List<String> localUrls;
	List<String> networkUrls;
	public CunQQMutilPictureHandler(Activity activity, ShareContent shareContent,int flag,int tabId) {
		super(activity,shareContent,flag,tabId);
	}

	@Override
	public void doShare() {
		List<String> originUrls = mShareContent.imgUrls;
		// Nothing is shared when imgUrls is null or empty.
		if(originUrls==null||originUrls.size()==0){
			return ;
		}
		networkUrls = new ArrayList<String>();
		localUrls = new ArrayList<String>();
		for(String url : originUrls){
			if(url.startsWith("http")){
				networkUrls.add(url);
			}else{
				localUrls.add(url);
			}
		}
		// With at least one web address the share waits for OnDownloadProgressCallbackImpl; a list
		// of local paths only is shared right away.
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
	 * Finishes the share once the download is done. It holds the handler only through a
	 * WeakReference, so a pending download does not keep the handler alive; if the handler has
	 * been collected by then, nothing is shared. Progress and failure reports are ignored.
	 */
	public static class OnDownloadProgressCallbackImpl implements DownloadImageUrlsHelper.OnDownloadProgressCallback{
		WeakReference<CunQQMutilPictureHandler> helperRef;
		public OnDownloadProgressCallbackImpl(CunQQMutilPictureHandler helper){
			helperRef = new WeakReference<CunQQMutilPictureHandler>(helper);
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
			CunQQMutilPictureHandler helper = helperRef.get();
			if(helper == null){
				return;
			}
			// Downloaded paths are appended after the local ones, so local images come first; this
			// relies on doShare having created helper.localUrls before starting the download.
			if(localUrls!=null){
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
	 * 判断能否跳转到QQ的分享页面
	 * @param activity
	 * @return
	 */
	public static boolean isCanJumpWx(Activity activity) {
		// Returns true only when the configured package is installed, the configured class name is
		// non-empty and the package manager finds at least one activity for an ACTION_SEND intent
		// aimed at that package and class; the names come from the config service with QQ_PKG and
		// QQ_CLASS passed as the second argument.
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
	        // A non-empty result means the explicit component exists and accepts ACTION_SEND; a
	        // missing activity yields an empty list.
	        List<ResolveInfo> activityInfos = activity.getApplication().getPackageManager().queryIntentActivities(intent, 0);
	        if (activityInfos != null && !activityInfos.isEmpty()) {
	        	return true;
	        }
		}
		return false;
	}
	/**
	 * Chooses the QQ route from orange_share_qq_switch, passed with "system" as the second
	 * argument. No QQ package means an error toast and stop. With "system" and a resolvable
	 * target, two or more files go through startShareMutilImg, one file through startShareImg, and
	 * a null or empty list shows toastDefaultTip and just opens QQ; an unresolvable target or
	 * ActivityNotFoundException also just opens QQ. "sdk" launches nothing here, and any other
	 * value opens QQ.
	 */
	public  void shareMtilImage(Activity activity,List<File> images) {
		ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
		String qqPkg = service.getConfig("",QQ_PKG);
		service.getConfig("", QQ_CLASS);	
		String shareOption =  service.getConfig("orange_share_qq_switch", "system");
		if (!CunShareUtil.isPkgInstalled(activity, qqPkg)) {// 没有安装qq
			UIHelper.showToastByType(activity , UIHelper.TOAST_TYPE_ERROR ,activity.getString(R.string.qq_not_installed_error));
			return;
		}
		
		// The value is trimmed, so " system " also matches.
		if(shareOption.trim().equals("system")){
			if (isCanJumpWx(activity)) {
				try{
					Intent intent2 = new Intent();
					// The component is built from the constants, not from the configured names
					// that isCanJumpWx checked.
					ComponentName com2 = new ComponentName(QQ_PKG,QQ_CLASS);
					intent2.setComponent(com2);
					if (images != null && images.size()>0) {
						if(images.size()>1)
							CunShareUtil.startShareMutilImg(activity, intent2, images);
						else
							CunShareUtil.startShareImg(activity, intent2, images.get(0));
					}else{
						toastDefaultTip(activity);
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
	 * 提示图片已保存到本地
	 * @param context
	 */
	public void toastDefaultTip(Context context){
		Toast.makeText(context, "\u5df2\u4fdd\u5b58\u56fe\u7247\u5230\u672c\u5730\uff0c\u6253\u5f00\u5fae\u4fe1\u5373\u53ef\u9009\u62e9\u56fe\u7247\u5206\u4eab\u4e86\uff01", Toast.LENGTH_SHORT).show();;
	}
	
	/**
	 * Replaces the short link on the shared ShareContent, so anything later reading mShareContent
	 * sees the new value.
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
	 * Appends the current time in milliseconds to type, e.g. "img" becomes "img" followed by the
	 * millisecond count; a null type yields the count alone.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
