/*
 * Exposes "CUNPhoto" JavaScript methods for previewing groups of images, selecting or taking
 * photos, and fetching an employee avatar as Base64, all through the PhotoMediaService looked up
 * in initialize. previewImages accepts either a plain "images" list or "imageInfos" entries. Their
 * ids become links directly, through CrmCompatUtils for TFS, or asynchronously through
 * CommonMediaService for OSS. takePhoto needs the hosting context to be an Activity that
 * implements OnActivityResultRegListener. Each selected id is passed to getPhoto, and a countdown
 * in TakePhotoSelectPhotoCallback gathers the thumbnails into one reply. getBucEmpIconBase64
 * builds an avatar address from the id and the session token and returns the Base64 image.
 */
package com.taobao.cun.bundle.foundation.media.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountBucService;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.CommonMediaService;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.util.CrmCompatUtils;
import com.taobao.cun.bundle.foundation.media.util.CunJsonUtils;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CunPhotoJsBridge extends CunAbstractPlugin {
    private PhotoMediaService mPhotoMediaService;

    @Override
    public void initialize(Context context, IWVWebView webView, Object obj) {
        super.initialize(context, webView, obj);
        
        // The service is looked up once here, and every JavaScript method below depends on
        // initialize having run first.
        mPhotoMediaService = BundlePlatform.getService(PhotoMediaService.class);
    }

    @JavascriptInterface(module = "CUNPhoto")
    public void previewImages(JSONObject params, WVCallBackContext wvCallBack) {
        List<String> links;
        // "images" wins when both keys are present. When neither key is present, an error is
        // reported to the page.
        if (params.containsKey("images")){
            links = previewImagesByImages(params);
        } else if (params.containsKey("imageInfos")){
            links = previewImagesByImageInfos(params);
        } else {
            wvCallBack.error(WvApiPluginUtil.toResultSimpleError());
            return;
        }
        // A null result means the asynchronous OSS path will open the preview itself. An empty
        // result means there is nothing to show. In both cases nothing is sent back to the page
        // here.
        if (links==null || links.size()==0){
            return;
        }
        // A missing index reads as 0. On this synchronous path the index is passed on without
        // clamping.
        int indexValue = params.getIntValue("index");
        mPhotoMediaService.previewGroupPhotos(mContext, links, indexValue);
    }

    private List<String> previewImagesByImages(JSONObject params) {
        JSONArray jsonArray = params.getJSONArray("images");
        List<String> photoIds = new ArrayList<>();
        // Entries are taken as they are. A missing or empty array gives an empty list, so
        // previewImages does nothing.
        if (jsonArray!=null && jsonArray.size()>0){
            for (int i=0; i<jsonArray.size(); i++){
                photoIds.add(jsonArray.getString(i));
            }
        }
        
        return photoIds;
    }

    private List<String> previewImagesByImageInfos(JSONObject params){
        String serverType = params.getString("serverType");
        // Upper-casing makes the "OSS" and "TFS" comparisons below case-insensitive.
        if (!TextUtils.isEmpty(serverType)){
            serverType = serverType.toUpperCase();
        }
        final JSONArray imageInfos = params.getJSONArray("imageInfos");
        List<ImageInfo> infos = new ArrayList<>();
        for (int i=0; i<imageInfos.size(); i++){
            JSONObject info = imageInfos.getJSONObject(i);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.fileId = info.getString("fileId");
            // Entries with an empty fileId are dropped, so the preview index counts only the kept
            // entries.
            if (!TextUtils.isEmpty(imageInfo.fileId)){
                imageInfo.fileName = info.getString("fileName");
                infos.add(imageInfo);
            }
        }
        final List<String> links = new ArrayList<>();
        if (infos.size() == 0) {
            return links;
        }
        
        // Only the first kept entry is tested. If it is an HTTP URL, every entry is treated as a
        // URL: named ones are wrapped with their fileName as the custom key, and unnamed ones are
        // used raw.
        if (SimpleMethodUtils.isHttpUrl(infos.get(0).fileId)){
            for (ImageInfo item : infos){
                links.add(TextUtils.isEmpty(item.fileName) ? item.fileId : Assist.wrapRemotePhotoIdbyCustomkey(item.fileId, item.fileName));
            }
        } else {
            // For OSS the links are generated asynchronously and the preview is opened in
            // onSuccess. Returning null tells previewImages not to open its own preview.
            if ("OSS".equals(serverType)){
                ResultCallback<List<Pair<String, String>>> callback = new ResultCallback<List<Pair<String, String>>>() {
                    @Override
                    public void onSuccess(List<Pair<String, String>> response) {
                        // Each pair's second value is wrapped as an OSS photo id and its first
                        // value is passed as the third argument. The index is clamped into range:
                        // 5 with 3 links becomes 2, and -1 becomes 0.
                        if (response.size() > 0) {
                            List<String> links = new ArrayList<>();
                            for (Pair<String, String> item : response) {
                                links.add(Assist.wrapRemotePhotoIdbyFileId(item.second, FileIdType.OSS, item.first));
                            }
                            int indexValue = params.getIntValue("index");
                            if (indexValue < 0) {
                                indexValue = 0;
                            } else if (indexValue >= links.size()) {
                                indexValue = links.size() - 1;
                            }
                            mPhotoMediaService.previewGroupPhotos(mContext, links, indexValue);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                };
                
                List<String> fileIds = new ArrayList<>();
                for (ImageInfo item : infos){
                    fileIds.add(item.fileId);
                }
                BundlePlatform.getService(CommonMediaService.class).generateGroupOssFileLink(fileIds, callback);
                return null;
            } else if ("TFS".equals(serverType)){
                for (ImageInfo item : infos){
                    String link = CrmCompatUtils.getDynamicUrl(item.fileId, item.fileName, "png", false, 2000, 2000);
                    links.add(Assist.wrapRemotePhotoIdbyCustomkey(link, item.fileName));
                }
            }
        }

        return links;
    }

    /**
     * Holds one usable "imageInfos" entry: a non-empty fileId and an optional fileName.
     */
    static class ImageInfo {
        private String fileId;
        private String fileName;

        private ImageInfo() {}
    }

    @JavascriptInterface(module = "CUNPhoto")
    public void takePhoto(JSONObject params, WVCallBackContext wvCallBack) {
        // With no "limit" key the reply is a single object (compat mode) rather than an array. The
        // limit is raised to at least 1, so 0, a negative value or a missing key all give 1.
        final boolean compat = params==null || !params.containsKey("limit");
        final int size = Math.max(params==null ? 1 : params.getIntValue("limit"), 1);

        final int mode = CunJsonUtils.parseSelectPhotoMode(params);
        // This check comes before convert, and a failure is reported to the page with code 10000
        // instead of throwing.
        if (!(Activity.class.isInstance(mContext) && OnActivityResultRegListener.class.isInstance(mContext))){
            WvApiPluginUtil.packFailJsResult(10000, "Plz make the activity implement OnActivityResultRegListener", new JSONObject(), wvCallBack);
            return;
        }
        mPhotoMediaService.selectPhoto(CunPhotoJsBridge.convert(mContext), size, null, mode, new TakePhotoSelectPhotoCallback(wvCallBack, compat));
    }

    /**
     * Erasure makes the cast check only the first bound, Activity. The interface bound is
     * therefore verified by the caller, and a ClassCastException is rethrown carrying only its
     * message.
     */
    private static <T extends Activity & OnActivityResultRegListener> T convert(@NonNull Context context) {
        try {
            //noinspection unchecked
            return ((T) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    /**
     * An inner class, so it can reach mContext and mPhotoMediaService. onComplete sets photoSize
     * to the number of ids, and each notifyGetResult counts it down. The page gets exactly one
     * reply when the count reaches zero.
     */
    class TakePhotoSelectPhotoCallback implements SelectPhotoResultCallback {
        private int photoSize = 1;
        private final List<TakePhotoSinglePhotoBean> photoBeans = new ArrayList<>();
        @NonNull
        private final WVCallBackContext mCallback;
        private final boolean compat;

        private TakePhotoSelectPhotoCallback(@NonNull WVCallBackContext wvCallBack, boolean compat) {
            this.mCallback = wvCallBack;
            this.compat = compat;
        }

        @Override
        public void onNoSelected() {
            // Cancelling without choosing anything is reported as an error plus a toast.
            mCallback.error(WvApiPluginUtil.toResultSimpleError());
            Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT).show();
        }

        private ProgressDialog mProgressDialog;

        @Override
        public void onBeginStore() {
            // Any earlier dialog is closed first, so only one non-cancelable "processing" dialog
            // is shown at a time.
            closeProgressDialog();
            mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
        }

        @Override
        public void onComplete(@NonNull List<String> ids, int sumTime, final int costTime) {
            // An empty result is routed through onFailure with code 1000, which also closes the
            // processing dialog.
            if (ids.size()==0){
                onFailure(1000, "未选择");
            } else {
                // The count is set before any getPhoto request is issued, so the countdown covers
                // every id.
                photoSize = ids.size();
                // Only the H5 string result is requested, at a PhotoSize of 100 by 100.
                // TakePhotoGetPhotoCallback reads exactly that field.
                int types = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
                for (String each : ids) {
                    mPhotoMediaService.getPhoto(each, null, new PhotoSize(100, 100), types, true, new TakePhotoGetPhotoCallback(this, each));
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            mCallback.error(WvApiPluginUtil.toResultSimpleError());
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            
            closeProgressDialog();
        }
        
        private void notifyGetResult(@NonNull String photoId, @Nullable String thumbnailUri) {
            // Photos without a thumbnail are not added but are still counted down, so one failure
            // does not block the reply. For example, 3 ids with 1 failure give 2 beans.
            if (!TextUtils.isEmpty(thumbnailUri)) {
                photoBeans.add(new TakePhotoSinglePhotoBean(photoId, thumbnailUri));
            }
            // 所有照片均返回结果后再回调
            if (--photoSize==0) {
                closeProgressDialog();
                if (photoBeans.size() == 0) {
                    mCallback.error(WvApiPluginUtil.toResultSimpleError());
                    Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
                } else {
                    // Compat mode returns only the first bean's photoId and thumbnailUri.
                    // Otherwise all beans are returned as an array.
                    if (compat) {
                        JSONObject result = new JSONObject();
                        result.put("photoId", photoBeans.get(0).photoId);
                        result.put("thumbnailUri", photoBeans.get(0).thumbnailUri);
                        mCallback.success(WvApiPluginUtil.toResult(1, "", result));
                    } else {
                        JSONArray array = new JSONArray(photoBeans.size());
                        array.addAll(photoBeans);
                        mCallback.success(WvApiPluginUtil.toResult(1, "", array));
                    }
                }
            }
        }
        
        private void closeProgressDialog(){
            // The field is cleared after dismissal, so a later call does nothing.
            if (mProgressDialog!=null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Pairs a selected photo id with its thumbnail; it appears in the non-compat reply array.
     */
    static class TakePhotoSinglePhotoBean implements Serializable {
        private final String photoId;
        private final String thumbnailUri;

        private TakePhotoSinglePhotoBean(String photoId, String thumbnailUri) {
            this.photoId = photoId;
            this.thumbnailUri = thumbnailUri;
        }

        /**
         * Keep prevents code shrinking from removing these getters.
         */
        @Keep
        public String getPhotoId() {
            return photoId;
        }

        @Keep
        public String getThumbnailUri() {
            return thumbnailUri;
        }
    }

    /**
     * Ties one requested photo id to its getPhoto result and forwards the thumbnail, or null, to
     * the shared countdown.
     */
    static class TakePhotoGetPhotoCallback implements CompleteResultCallback<GetPhotoResult> {
        @NonNull
        private final TakePhotoSelectPhotoCallback callback;
        @NonNull
        private final String mPhotoId;

        private TakePhotoGetPhotoCallback(@NonNull TakePhotoSelectPhotoCallback callback, @NonNull String photoId) {
            this.callback = callback;
            this.mPhotoId = photoId;
        }

        @Override
        public void onComplete(@NonNull GetPhotoResult result) {
            CommonResultBean<String> resultBean = result.getH5String();
            String thumbnailUri = null;
            // The thumbnail stays null when the H5 result is missing, unsuccessful or empty, and
            // notifyGetResult then counts the photo without keeping it.
            if (resultBean!=null && resultBean.success && !TextUtils.isEmpty(resultBean.result)){
                thumbnailUri = resultBean.result;
            }
            callback.notifyGetResult(mPhotoId, thumbnailUri);
        }
    }

    /**
     * The first placeholder takes the encoded employee id and the second takes the session token.
     */
    private static final String BUC_AVATAR_URL = "https://portal.example/photo_tfs/photo/%s.150x150.jpg?accessToken=%s";

    @JavascriptInterface(module = "CUNPhoto")
    public void getBucEmpIconBase64(JSONObject params, final WVCallBackContext wvCallBack) {
        final String bucEmpId = params.getString("bucEmpId");
        // A missing bucEmpId is answered with an error and no request is made.
        if (TextUtils.isEmpty(bucEmpId)) {
            wvCallBack.error(WvApiPluginUtil.toResultSimpleError());
        } else {
            final String sessionToken = BundlePlatform.getService(AccountBucService.class).getSessionToken();
            // An empty token throws only in debug mode. Otherwise the request continues with an
            // empty token in the address.
            if (TextUtils.isEmpty(sessionToken) && CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the access token shouldn't be empty!");
            }
            
            // The id is URI-encoded so that characters such as '/' or '?' cannot change the path.
            // The token is inserted unencoded.
            String serverPath = String.format(BUC_AVATAR_URL, Uri.encode(bucEmpId), sessionToken);
            // The address is wrapped with bucEmpId as the custom key. Only the Base64 result is
            // requested, with no target size.
            mPhotoMediaService.getPhoto(Assist.wrapRemotePhotoIdbyCustomkey(serverPath, bucEmpId), null, null, GetPhotoResultType.combineResultType(GetPhotoResultType.BASE64), true, new CompleteResultCallback<GetPhotoResult>() {
                @Override
                public void onComplete(@NonNull GetPhotoResult result) {
                    CommonResultBean<String> base64Obj = result.getBase64();
                    // A missing, unsuccessful or empty Base64 result becomes an error. Otherwise
                    // the page receives an object with a "base64" field.
                    if (base64Obj==null || !base64Obj.success || TextUtils.isEmpty(base64Obj.result)){
                        wvCallBack.error(WvApiPluginUtil.toResultSimpleError());
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("base64", base64Obj.result);
                        wvCallBack.success(WvApiPluginUtil.toResult(1, "", json));
                    }
                }
            });
        }
    }
}
