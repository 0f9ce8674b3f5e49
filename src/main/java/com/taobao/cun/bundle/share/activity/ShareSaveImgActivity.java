/*
 * Downloads one or more images named in the shareContent downloadUrls field and hands them to an
 * app chosen by the from_flag extra. onCreate reads the extras and starts doShare at once: a
 * comma-separated list goes through DownloadImageUrlsHelper and a single URL through
 * DownloadImgUtil, with a progress dialog updated from their callbacks. doAfterDownload is the
 * shared tail: it shows the result toast, passes a single saved file to a share handler, and posts
 * a ShareResultEvent for flags 256, 1, 4 and 2. The intent helpers at the end start an activity
 * only when the package manager resolves a handler, and otherwise show a toast.
 */
package com.taobao.cun.bundle.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.share.R;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.event.ShareResultEvent;
import com.taobao.cun.bundle.share.handler.CunQQShareHandler;
import com.taobao.cun.bundle.share.handler.CunTaoPasswordShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatMomentShareHandler;
import com.taobao.cun.bundle.share.handler.CunWeChatShareHandler;
import com.taobao.cun.bundle.share.uitl.CunShareUtil;
import com.taobao.cun.bundle.share.uitl.DownloadImageUrlsHelper;
import com.taobao.cun.bundle.share.uitl.DownloadImgUtil;
import com.taobao.cun.bundle.share.uitl.ShareUtUtil;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class ShareSaveImgActivity extends FragmentActivity implements View.OnClickListener{

	private ImageView mShareImg;
	private ImageView mCloseView;
	private TextView mSaveView;
	
	/**
	 * Package names that are checked and launched after a multi-image download: WECHAT_PKG for
	 * flags 2 and 4, QQ_PKG for 1 and DINGDING_PKG for 8.
	 */
	private static final String WECHAT_PKG = "com.tencent.mm";
	private static final String QQ_PKG = "com.tencent.mobileqq";
	private static final String DINGDING_PKG = "com.alibaba.android.rimet";
	
	private ShareContent mShareContent;
    /**
     * Set to -1 when absent. A value of 256 means save only: no tao password handler, no app
     * hand-off, and a result event of its own. A value of 8 matters only after a multi-image
     * download.
     */
    private int mFromFlag;
    private boolean mIsClick = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is the activity itself; the download callbacks cast it back to Activity to
		// check isFinishing before touching the dialog or finishing.
		mContext = this;
		initData();
		// doShare starts only when content was read; with none, initData has already asked the
		// activity to finish.
		if(mShareContent != null){
			doShare();
		}
	}

	private void initData() {
		Intent intent = getIntent();
		mFromFlag = intent.getIntExtra("from_flag",-1);
		mShareContent = intent.getParcelableExtra("shareContent");
		if(mShareContent == null){
			finishSelf();
		}
	}
	
	public void initView(){
		mShareImg = (ImageView)this.findViewById(R.id.share_save_img_content);
		mCloseView = (ImageView)this.findViewById(R.id.share_save_img_close);
		mSaveView = (TextView)this.findViewById(R.id.share_save_img_save);
		
		mCloseView.setOnClickListener(this);
		mSaveView.setOnClickListener(this);
		
		// Flags 2 and 4 share one label and flag 1 has its own; any other flag keeps the layout
		// text.
		if(mFromFlag == 2||mFromFlag == 4){
			mSaveView.setText("打开微信将淘口令和图片发送给好友");
		}else if(mFromFlag == 1){
			mSaveView.setText("打开手机QQ将淘口令和图片发送给好友");
		}
		mShareImg.setImageResource(R.drawable.share_title_img_default);
		PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
		// The default drawable is shown first and also serves as placeholder and error image.
		// FIT_XY is set only when there are URLs to load.
		if(mShareContent.downloadUrls != null){
			LoadPhotoAddition addition = new LoadPhotoAddition.Builder()
											.setPlaceholderDrawableResId(R.drawable.share_title_img_default)
											.setErrorDrawableResId(R.drawable.share_title_img_default)
											.build();
			mShareImg.setScaleType(ImageView.ScaleType.FIT_XY);
			photoMediaService.loadPhoto(mShareContent.downloadUrls, mShareImg, addition);
		}
		
	}
	
	private void finishSelf() {
        this.finish();
    }
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == R.id.share_save_img_close) {
            finishSelf();
        } else if (id == R.id.share_save_img_save) {
        	if (mIsClick) {
                return;
            }
            mIsClick = true;
            //保存并跳转
            doShare();
        }
	}
	
	 /**
	  * Created by the first progress callback and reused by later ones. The single-image success
	  * and failure paths dismiss it and reset it to null.
	  */
	 private NetworkProgressDialog progressDialog;
	 private Context mContext;
	 
	 private void doShare() {
        // A comma in downloadUrls selects the multi-image path. For example, "a.jpg,b.jpg"
        // downloads two files, while a single URL or a blank string takes the single-image path.
        if(StringUtil.isNotBlank(mShareContent.downloadUrls)&&mShareContent.downloadUrls.contains(",")) {
        	//多图处理
        	saveImgs();
        }else {
            //单图处理
            saveSinglePic();
            // Outside save-only mode (256), the tao password handler runs as soon as
            // downloadImgToFile returns, not from a download callback.
            if (mFromFlag != 256) {
                CunTaoPasswordShareHandler ctsh = new CunTaoPasswordShareHandler(this, mShareContent, 0, 0);
                ctsh.doShare();
            }
        }
    }
	 
	 private void startApp(File shareFile) {
		// Only reached for a single saved file. It records a usage tag and passes the file to the
		// chosen handler's static shareImg; the result event is posted by doAfterDownload, not
		// here.
		if (mFromFlag == 2) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "WXQrcodeShare");
            CunWeChatShareHandler.shareImg(this,shareFile);
        } else if (mFromFlag == 4) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "WXMomentQrcodeShare");
            CunWeChatMomentShareHandler.shareImg(this,shareFile);
        } else if (mFromFlag == 1) {
            ShareUtUtil.widgetUsedWithBizScene(mShareContent.bizScene, "QQQrcodeShare");
           CunQQShareHandler.shareImg(this,shareFile);
        }
    }
	 
   private void saveSinglePic(){
	   DownloadImgUtil.downloadImgToFile(this, mShareContent.downloadUrls, new DownloadImgUtil.DownloadToFileCallback() {
		
		@Override
		public void onDownloading(String progressInfo) {
			if (mContext != null && !((Activity) mContext).isFinishing() ) {
                if (progressDialog == null) {
                        progressDialog = UIHelper.showProDialog(mContext, "正在下载", progressInfo, null);
                } else {
                        if (!progressDialog.isShowing()) {
                                progressDialog.show();
                        }
                        progressDialog.setMessage(progressInfo);
                }
                finishSelf();
            }
				
			}
		
		@Override
		public void onDownloadSuccess(String filePath) {
			// doAfterDownload runs first, so the toast, album open, app hand-off and result event
			// all happen before the dialog is dismissed and the activity finishes.
			doAfterDownload(true,true,filePath,true);
			if (mContext != null && !((Activity) mContext).isFinishing() ) {
                if (progressDialog != null) {
                	progressDialog.dismiss();
                	progressDialog = null;
                }
                finishSelf();
            }
		}
		
		@Override
		public void onDownloadFailure(String error) {
				// Failure shows the error toast and posts a failed event for the flag; this path
				// does not finish the activity.
				doAfterDownload(true,false,null,false);
	            if (mContext != null && !((Activity) mContext).isFinishing() ) {
	                if (progressDialog != null) {
	                	progressDialog.dismiss();
	                	progressDialog = null;
	                }
	            }
			
		}
	});
   }
   
   
   private void saveImgs(){
	   
	   String[] imageUrls = mShareContent.downloadUrls.split(",");
	   DownloadImageUrlsHelper.getInstance().downloadImageUrls(mContext, imageUrls, new DownloadImageUrlsHelper.OnDownloadProgressCallback() {
		
		@Override
		public void onDownloading(int imagePos, int imageMax, String percent) {
			if (mContext != null && !((Activity) mContext).isFinishing() ) {
				if (progressDialog == null) {
                    // imagePos is zero-based, so the title shows it plus one; for example,
                    // imagePos 0 with imageMax 3 reads 1/3.
                    progressDialog = UIHelper.showProDialog(mContext, String.format("正在下载%s/%s", imagePos + 1, imageMax), percent, null);
                } else {
                	progressDialog.setTitle(String.format("正在下载%s/%s", imagePos + 1, imageMax));
                	progressDialog.setMessage(percent);
                }
				progressDialog.show();
				
			}
		}
		
		@Override
		public void onDownloadComplete(int successCount, int failTotalCount,
				int totalCount, List<String> filePathList) {
			// Passes showToast false so the count toast below replaces the generic one. The result
			// event carries true even when failTotalCount is above zero.
			doAfterDownload(false,false,null,true);
			// The toast reports only successCount; DOWNLOAD_PICTURE_PATH is joined into the format
			// string before format fills in the count.
			UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_SUCCESS, String.format("已成功下载%s张图片到" + DownloadImgUtil.DOWNLOAD_PICTURE_PATH + "目录中", successCount));
			if (mContext != null && !((Activity) mContext).isFinishing() ) {
                if (progressDialog != null) {
                	progressDialog.dismiss();
                }
                // The target app is only launched and is not given the files. A missing package
                // shows an error toast, and the activity finishes for every flag once the dialog
                // is dismissed.
                if(mFromFlag == 8){
                	if(CunShareUtil.isPkgInstalled(mContext, DINGDING_PKG)){
                		CunShareUtil.startApp(mContext, DINGDING_PKG);
                	}else{
                		UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_ERROR, "未安装钉钉");
                	}
                }else if(mFromFlag == 2||mFromFlag == 4){
                	if(CunShareUtil.isPkgInstalled(mContext, WECHAT_PKG)){
                		CunShareUtil.startApp(mContext, WECHAT_PKG);
                	}else{
                		UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_ERROR, "未安装微信");
                	}
                }else if(mFromFlag == 1){
                	if(CunShareUtil.isPkgInstalled(mContext, QQ_PKG)){
                		CunShareUtil.startApp(mContext, QQ_PKG);
                	}else{
                		UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_ERROR, "未安装QQ");
                	}
                }
                finishSelf();
            }
		}

		@Override
		public void onDownloadFailure(String error) {
			// Same failure handling as the single-image path, except that the activity finishes
			// afterwards and the dialog reference is not cleared.
			doAfterDownload(true,false,null,false);
            if (mContext != null && !((Activity) mContext).isFinishing() ) {
                if (progressDialog != null) {
                	progressDialog.dismiss();
                }
                
                finishSelf();
            }
			
		}
	});
   }
   
   /**
    * showToast decides whether a success or failure toast appears, and success also opens filePath
    * in the album. openInApp with a non-null path hands the file to startApp unless the mode is
    * save-only. The event is posted for 256, 1, 4 and 2 regardless of the other arguments; flag 8
    * or -1 posts nothing.
    */
   private void doAfterDownload(boolean showToast,boolean openInApp,String filePath,boolean success){
	   if(showToast){
		   if(success){
			   UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_SUCCESS, mContext.getString(R.string.share_save_success));
			   CunShareUtil.openImgInAlbum(mContext, filePath);
		   }else{
			   UIHelper.showToastByType(mContext, UIHelper.TOAST_TYPE_ERROR, "下载图片失败,请检查网络后重试");
		   }
	   }
	   if(openInApp&&filePath!= null&&mFromFlag != 256){
		   startApp(new File(filePath));
	   }
	   if (mFromFlag == 256) {
           EventBus.getDefault().post(new ShareResultEvent(256,mShareContent.shortUrl,success));
        }else if (mFromFlag == 1) {
           EventBus.getDefault().post(new ShareResultEvent(1,mShareContent.shortUrl,success));
        } else if (mFromFlag == 4) {
           EventBus.getDefault().post(new ShareResultEvent(4,mShareContent.shortUrl,success));
        } else if (mFromFlag == 2) {
           EventBus.getDefault().post(new ShareResultEvent(2,mShareContent.shortUrl,success));
        }
   }
	 
	 
	 /**
	  * Uses a fixed "no app found" message as the fallback toast.
	  */
	 public void startOtherActivity(Context context, Intent intent) {
		 String text = "没找到可以使用的应用";
		 startOtherActivity(context,intent,text);
		}
		
		public void startOtherActivity(Context context, Intent intent,
				String toast) {
			if (canOpenWith(context, intent)) {
				// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an
				// activity. The context parameters are merged into the intent before it is
				// started.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				CommonUtils.mergeContextParameter(intent,context);
				context.startActivity(intent);
			} else {
				Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
			}
		}
		
		public boolean canOpenWith(Context context, Intent intent) {
			return canOpenWith(context, intent, 0);
		}
		
		/**
		 * Returns true when more than size activities resolve the intent; with size 0, that means
		 * at least one handler exists.
		 */
		public boolean canOpenWith(Context context, Intent intent,int size) {
			if (context.getPackageManager()
					.queryIntentActivities(intent, 0).size() > size) {
				return true;
			} else {
				return false;
			}
		}

}
