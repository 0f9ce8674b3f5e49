/*
 * Shares several images to WeChat. doShare splits the content's image list into addresses starting
 * with "http" and local paths. If any network address exists, all of those are downloaded first,
 * and OnDownloadProgressCallbackImpl adds the downloaded paths to the local ones before calling
 * shareMtilImage. If there are none, the local paths go to shareMtilImage directly. shareMtilImage
 * checks that WeChat is installed and reads a config switch. It sends the files straight to the
 * configured component only on the "system" route when that component resolves. Otherwise it shows
 * a toast and just opens WeChat.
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
import com.taobao.cun.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 微信图片多图分享处理类
 *     如果wap端上传url list，则下载好然后本地拷贝，然后分享给微信
 *     如果app端上传本地文件 URi 的list，则直接分享
 **/
public class CunWeChatMutilPictureHandler extends CunBasicShareHandler {

    /**
     * Passed as the second argument to getConfig; the returned package and class names are what
     * the sharing code uses.
     */
    protected static final String WECHAT_PKG = "com.tencent.mm";
    protected static final String WECHAT_CLASS = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String TAG = "CunWeChatShareHandler";

    public CunWeChatMutilPictureHandler(Activity mActivity,
                             ShareContent shareContent, int otherUseFlag, int appType) {
        super(mActivity, shareContent, otherUseFlag, appType);
    }


    /**
     * Both lists are rebuilt on each doShare and read later by the download callback, so doShare
     * must have run before onDownloadComplete fires.
     */
    List<String> localUrls;
    List<String> networkUrls;
    @Override
    public void doShare() {

        List<String> imgUrls = mShareContent.imgUrls;
        // A null or empty image list returns silently, with no toast and no WeChat launch.
        if (imgUrls == null || imgUrls.size() == 0)
            return;

        networkUrls = new ArrayList<String>();
        localUrls = new ArrayList<String>();
        for(String url : imgUrls){

            //如果是网络路径就增加到网络图片队列
            if (url.startsWith("http")) {
                networkUrls.add(url);
            } else {
                //如果是本地路径就增加到本地图片队列
                localUrls.add(url);
            }
        }
        //如果网络队列不为空，则先下载网络图片，
        if (networkUrls != null && networkUrls.size() != 0) {  
            // The callback keeps only a weak reference to this handler. If the handler is
            // collected before the download finishes, nothing is shared.
            DownloadImageUrlsHelper.getInstance().downloadImageUrls(mActivity, networkUrls.toArray(new String[networkUrls.size()]), new OnDownloadProgressCallbackImpl(this));
        } else {
        	// With no network addresses, each local path becomes a File without any existence
        	// check before sharing.
        	List<File> fileLs = new ArrayList<File>();
            for(String str : localUrls){
            	fileLs.add(new File(str));
            }
            shareMtilImage(mActivity, fileLs);
        }
    }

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

    public void shareMtilImage(Activity mActivity, List<File> imgFiles) {
        final ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        final String wxPackageName = configCenterService.getConfig("", WECHAT_PKG);
        String wxClass = configCenterService.getConfig("", WECHAT_CLASS);
        // The switch defaults to "system" and is trimmed before comparison; only the exact value
        // "system" tries a direct share.
        String shareSwitch = configCenterService.getConfig("orange_share_wechat_switch", "system");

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
                    // An empty or null file list still opens WeChat, after the default toast.
                    if (imgFiles == null || imgFiles.isEmpty()) {
                        toastDefaultTip(mActivity);
                        CunShareUtil.startApp(mActivity, wxPackageName);
                    } else {
                        // More than one file uses the multi-image helper; exactly one uses the
                        // single-image helper. For example, three files take the first branch and
                        // one file takes the second.
                        if(imgFiles.size() > 1){
                            CunShareUtil.startShareMutilImg(mActivity, wxIntent, imgFiles);
                        } else {
                            CunShareUtil.startShareImg(mActivity, wxIntent, imgFiles.get(0));
                        }
                    }

                } catch (ActivityNotFoundException e) {
                    // If launching the component throws, the user gets the toast and WeChat is
                    // opened plainly instead.
                    Logger.e(TAG, "activity not found, wechat moment.");
                    toastDefaultTip(mActivity);
                    CunShareUtil.startApp(mActivity, wxPackageName);
                }
            } else {
                // The component did not resolve, so the only option left is to open WeChat with
                // the toast.
                toastDefaultTip(mActivity);
                CunShareUtil.startApp(mActivity, wxPackageName);

            }
        } else {
            Logger.v(TAG, "orange switch, start app.");
            toastDefaultTip(mActivity);
            CunShareUtil.startApp(mActivity, wxPackageName);
        }
    }

    /**
     * Shared by every fallback route so the user knows to pick the images inside WeChat
     * themselves.
     */
    public void toastDefaultTip(final Context context) {
        Toast.makeText(context, "已保存图片到本地，打开微信即可选择图片分享了！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes shortUrl on the shared content; the image-sharing routes here do not read it.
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
     * A null type yields the current milliseconds as text; otherwise the type is prefixed, so
     * "img" at millisecond 7 gives "img7".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /*
     * 下载图片回调的实现类，持有分享对象的弱引用
     * */
    public static class OnDownloadProgressCallbackImpl implements DownloadImageUrlsHelper.OnDownloadProgressCallback {
        /**
         * Weak so that a pending download does not keep the handler, and the Activity it holds,
         * alive.
         */
        WeakReference<CunWeChatMutilPictureHandler> helperRef;

        public OnDownloadProgressCallbackImpl(CunWeChatMutilPictureHandler helper) {
            helperRef = new WeakReference<CunWeChatMutilPictureHandler>(helper);
        }

        /**
         * Progress updates are ignored; only completion continues the share.
         */
        @Override
        public void onDownloading(int completeCount, int totalCount, String msg) {

        }

        /**
         * A failure report produces no share and no message from this handler.
         */
        @Override
        public void onDownloadFailure(String msg) {
        }

        @Override
        public void onDownloadComplete(int successCount, int failTotalCount, int totalCount, List<String> fileResultList) {
            // The handler has been collected, so there is nothing to continue.
            CunWeChatMutilPictureHandler h = helperRef.get();
            if(h == null){
                return;
            }
            // Downloaded paths are appended after the local ones. Local ["/a.jpg"] plus downloaded
            // ["/b.jpg","/c.jpg"] gives three files in that order, which takes the multi-image
            // route.
            if(fileResultList != null){
                h.localUrls.addAll(fileResultList);
            }
            List<File> fileLs = new ArrayList<File>();
            for(String str : h.localUrls){
            	fileLs.add(new File(str));
            }
            // Uses the Activity held by the handler, since this static class keeps no context of
            // its own.
            h.shareMtilImage(h.mActivity, fileLs);
        }
    }

}
