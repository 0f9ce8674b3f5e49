/*
 * Exposes photo capture, thumbnail lookup, deletion, preview, batch upload and image URL building
 * to web pages as the "FileService" module of a WindVane JS bridge. Most entry points read a JSON
 * param, may rewrite the photo id through the cachePolicy rules in Assist, hand the work to the
 * PhotoMediaService fetched in initialize, and answer the page through WvApiPluginUtil. initialize
 * must therefore run before any bridge call, because photoService stays null until then. The
 * capture flows use an inner callback object for two steps: it first receives the selected photo
 * id, then passes itself back to the service to get the photo in the form the page wants. Batch
 * upload shows a progress dialog whose cancel button reads the shared taskId4SendPhotosList field.
 */
package com.taobao.cun.bundle.foundation.media.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.util.CrmCompatUtils;
import com.taobao.cun.bundle.foundation.media.util.CunJsonUtils;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the inherited mContext as the host for toasts, progress dialogs, photo selection and
 * preview, so that context must still be alive when asynchronous callbacks fire.
 */
public final class PhotoJsBridge extends CunAbstractPlugin {

    /**
     * 默认获取图片的宽度：100
     */
    private static final int DEFAULT_WIDTH = 100;

    /**
     * 默认获取图片的高度：100
     */
    private static final int DEFAULT_HEIGHT = 100;

    /**
     * These keys are read from incoming params (photoId) and also name the fields of each success
     * map that getPhotoResult builds for uploads.
     */
    private static final String KEY_PHOTOID = "photoId";
    private static final String KEY_SERVERURL = "serverUrl";
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_FILETYPE = "fileType";
    private static final String KEY_OSS_FILEURL = "ossFileUrl";
    private static final String KEY_OSS_FILEID = "ossFileId";
    /**
     * Stays null until initialize runs, so every bridge method that calls it depends on initialize
     * having run first.
     */
    private PhotoMediaService photoService;
    /**
     * Holds the id of the most recent upload started by sendPhotosList, or -1 when none is known.
     * The cancel button reads it at click time, so a second sendPhotosList call overwrites it and
     * a later cancel targets the newer task.
     */
    private int taskId4SendPhotosList = -1;

    @Override
    public void initialize(Context context, IWVWebView webView, Object param) {
        super.initialize(context, webView, param);
        // Looked up once per plugin instance and shared by all bridge methods and inner callbacks.
        photoService = BundlePlatform.getService(PhotoMediaService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @JavascriptInterface(module = "FileService")
    public void takePhoto(JSONObject param, WVCallBackContext callback) {
        // The selection mode is parsed from the same param the page sent, and is passed through to
        // selectPhoto unchanged.
        int mode = CunJsonUtils.parseSelectPhotoMode(param);
        // selectPhoto receives mContext through convert, so it must be both an Activity and an
        // OnActivityResultRegListener. Otherwise the page gets error 10000 and no selection
        // starts.
        if (Activity.class.isInstance(mContext)
                && OnActivityResultRegListener.class.isInstance(mContext)) {
            // Requests exactly one photo with no size, and TakePhotoCallback answers the page once
            // that photo has been stored and rendered.
            photoService.selectPhoto(convert(mContext), 1, null, mode, new TakePhotoCallback(
                    callback));
        } else {
            WvApiPluginUtil.packFailJsResult(10000,
                    "Plz make the activity implement OnActivityResultRegListener",
                    new JSONObject(), callback);
        }
    }

    @JavascriptInterface(module = "FileService")
    public void takePhotoBase64(JSONObject param, WVCallBackContext callback) {
        // getIntValue yields 0 for a missing key, so a missing, zero or negative width falls back
        // to 768, and height likewise to 1024. For example, {"width": -5} gives 768 x 1024.
        int imgWidth = param.getIntValue("width");
        imgWidth = imgWidth > 0 ? imgWidth : 0x300; // 没有设置则默认768
        int imgHeight = param.getIntValue("height");
        imgHeight = imgHeight > 0 ? imgHeight : 0x400; // 没有设置则默认1024

        int mode = CunJsonUtils.parseSelectPhotoMode(param);
        if (Activity.class.isInstance(mContext)
                && OnActivityResultRegListener.class.isInstance(mContext)) {
            // The PhotoSize built here only reaches selectPhoto, because TakePhotoBase64Callback
            // later asks getPhoto for the base64 form with a null size.
            photoService.selectPhoto(convert(mContext), 1, new PhotoSize(imgWidth, imgHeight), mode,
                    new TakePhotoBase64Callback(callback));
        } else {
            WvApiPluginUtil.packFailJsResult(10000,
                    "Plz make the activity implement OnActivityResultRegListener",
                    new JSONObject(), callback);
        }
    }

    @JavascriptInterface(module = "FileService")
    public void deleteLocalPhoto(JSONObject param, final WVCallBackContext wvCallBack) {
        // An empty or missing photoId fails at once with code 10000, before the service is called.
        String photoId = param.getString(KEY_PHOTOID);
        if (TextUtils.isEmpty(photoId)) {
            WvApiPluginUtil.packFailJsResult(10000,
                    "PhotoId shouldn't be empty!", null, wvCallBack);
            return;
        }

        // When cachePolicy has both "exclude" and "customKey", only "exclude" is applied, because
        // the customKey branch is an else-if. The same rule appears in getPhotoThumbnailUri and
        // previewPhoto.
        JSONObject cachePolicy = param.getJSONObject("cachePolicy");
        if(cachePolicy != null && cachePolicy.containsKey("exclude")){
            List<String> excludeKeys = new ArrayList<>();
            JSONArray excludeArray = cachePolicy.getJSONArray("exclude");
            int size = excludeArray.size();
            for(int i = 0;i<size;i++){
                excludeKeys.add(excludeArray.getString(i));
            }
            photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId,excludeKeys);
        }else if(cachePolicy != null && cachePolicy.containsKey("customKey")){
            photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId,cachePolicy.getString("customKey"));
        }

        ResultCallback callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                WvApiPluginUtil.packSuccessResult(null, wvCallBack);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the user sees the service's message as a toast, while the page only
                // gets a generic failure without that message.
                Toast.makeText(mContext,errMsg,Toast.LENGTH_SHORT).show();
                WvApiPluginUtil.packFailResult(wvCallBack);
            }
        };
        // Deletion is asynchronous, and the page is answered from the callback above rather than
        // when this call returns.
        photoService.deletePhoto(photoId,callback);
    }


    @JavascriptInterface(module = "FileService")
    public void sendPhotosList(JSONObject param, final WVCallBackContext wvCallBack) {
        JSONArray photosList;
        try {
            // photosList is read as a string and parsed, so the page must send the array
            // serialized as JSON text. Malformed text is logged and answered with a generic
            // failure.
            photosList = JSONArray.parseArray(param.getString("photosList"));
        } catch (Exception e) {
            Logger.log(e);
            WvApiPluginUtil.packFailResult(wvCallBack);
            return;
        }

        // A missing or empty list returns an all-zero result and starts no upload, so
        // taskId4SendPhotosList keeps its previous value.
        if (photosList == null || photosList.size() == 0) {
            WvApiPluginUtil.packSuccessResult(getSimplePhotoResult(), wvCallBack);
            return;
        }

        // Each element is converted with getString, so non-string entries are turned into their
        // string form.
        List<String> photoIdList = new ArrayList<String>();
        for (int i = 0; i < photosList.size(); i++) {
            photoIdList.add(photosList.getString(i));
        }

        // Only the "exclude" policy is applied to uploads, and a "customKey" policy here leaves
        // the ids unchanged.
        JSONObject cachePolicy = param.getJSONObject("cachePolicy");
        if(cachePolicy != null && cachePolicy.containsKey("exclude")){
            List<String> excludeKeys = new ArrayList<String>();
            JSONArray excludeArray = cachePolicy.getJSONArray("exclude");
            int size = excludeArray.size();
            for(int i=0;i<size;i++){
                excludeKeys.add(excludeArray.getString(i));
            }
            List<String> tmpPhotoIdList = new ArrayList<String>();
            for(String photoId:photoIdList){
                tmpPhotoIdList.add(Assist.wrapRemotePhotoIdbyExcludeKeys(photoId,excludeKeys));
            }
            photoIdList.clear();
            photoIdList.addAll(tmpPhotoIdList);
        }

        // A non-empty uploadTarget of "tfs" or "oss", in any letter case, overrides
        // uploadTargetSpace. Any other value leaves it alone, and an empty result falls back to
        // "private_tfs". For example, uploadTarget "OSS" with uploadTargetSpace "abc" gives
        // "crius_oss".
        String targetSpace = param.getString("uploadTargetSpace");
        String target = param.getString("uploadTarget");
        if (!TextUtils.isEmpty(target)) {
            String lowerUploadTarget = target.toLowerCase();
            if ("tfs".equals(lowerUploadTarget)) {
                targetSpace = "private_tfs";
            } else if ("oss".equals(lowerUploadTarget)) {
                targetSpace = "crius_oss";
            }
        }
        if (TextUtils.isEmpty(targetSpace)) {
            targetSpace = "private_tfs";
        }

        UploadPhotoResultCallback uploadPhotoResultCallback = new UploadPhotoResultCallback() {
            // One dialog per upload call, created at start and dismissed on completion or cancel.
            private ProgressDialog mProgressDialog;

            @Override
            public void onStartUpload(int photosSize) {
                // Any earlier dialog is dismissed first, so a repeated start does not leave an
                // orphan dialog on screen.
                closeProgressDialog();
                // The bar's maximum is photosSize, and the dialog's button cancels the task whose
                // id taskId4SendPhotosList holds at click time.
                mProgressDialog = UIUtil.createProgressDialog(mContext, photosSize, false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                photoService.cancelUploadPhoto(taskId4SendPhotosList);
                                dialog.dismiss();
                            }
                        });
                mProgressDialog.setMessage("开始上传图片");
                mProgressDialog.show();
            }

            @Override
            public void onProcessUpload(int successCount, int failCount, int totalCount) {
                // Advances by one per progress event whatever the success and failure counts are,
                // so it relies on one event per photo to reach photosSize.
                mProgressDialog.incrementProgressBy(1);
            }

            @Override
            public void onCompleteUpload(@NonNull List<UploadPhotoBean> success,
                                         @NonNull List<String> failure) {
                closeProgressDialog();
                // Completion is reported as success even if every photo failed. The page has to
                // read uploadFailureCount and failedFiles, and notUploadCount is 0 here.
                WvApiPluginUtil.packSuccessResult(getPhotoResult(success, failure, null),
                        wvCallBack);
            }

            @Override
            public void onCancelUpload(@NonNull List<UploadPhotoBean> success,
                                       @NonNull List<String> failure, @NonNull List<String> unUpload) {
                closeProgressDialog();
                // A cancelled upload is also reported as success, with the photos never started
                // counted in notUploadCount.
                WvApiPluginUtil.packSuccessResult(getPhotoResult(success, failure, unUpload),
                        wvCallBack);
            }

            // Per-photo failures send nothing to the page; it hears only from onCompleteUpload or
            // onCancelUpload.
            @Override
            public void onFailure(@NonNull String photoId, int failTimes, @NonNull String msg) {
            }

            private void closeProgressDialog() {
                // Safe to call repeatedly: returns when there is no dialog or it is already
                // hidden.
                if (mProgressDialog == null || !mProgressDialog.isShowing())
                    return;
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        };
        // Cleared before the call, so until uploadPhoto returns the field does not point at an
        // earlier task.
        taskId4SendPhotosList = -1;
        taskId4SendPhotosList = photoService.uploadPhoto(photoIdList, targetSpace, uploadPhotoResultCallback);
    }

    /**
     * Same shape and key order as getPhotoResult but with empty lists and zero counts. The ordered
     * JSONObject keeps keys in insertion order.
     */
    private static JSONObject getSimplePhotoResult() {
        JSONObject data = new JSONObject(true);
        data.put("successFileMaps", new ArrayList<Map<String, String>>());
        data.put("failedFiles", new ArrayList<String>());
        data.put("uploadSuccessCount", 0);
        data.put("uploadFailureCount", 0);
        data.put("notUploadCount", 0);
        return data;
    }

    /**
     * Builds the upload result. Each success becomes a map whose serverUrl is the OSS file id when
     * present, else the url, and fileType is always "jpg". A null unUpload, as passed on normal
     * completion, counts as 0 not uploaded.
     */
    private static JSONObject getPhotoResult(@NonNull List<UploadPhotoBean> beans,
                                             @NonNull List<String> failed, @Nullable List<String> unUpload) {
        List<Map<String, String>> sucList = new ArrayList<Map<String, String>>();
        for (UploadPhotoBean bean : beans) {
            Map<String, String> child = new HashMap<String, String>();
            child.put(KEY_PHOTOID, bean.photoId);
            child.put(KEY_SERVERURL, TextUtils.isEmpty(bean.getOssFileId()) ? bean.url : bean.getOssFileId()); // 返回fileID，没有则返回URL
            child.put(KEY_FILESIZE, String.valueOf(bean.photoFileSize));
            child.put(KEY_FILETYPE, "jpg");
            child.put(KEY_OSS_FILEURL, bean.url); // 返回OSS URL
            child.put(KEY_OSS_FILEID, bean.getOssFileId());// 返回OSS ID
            sucList.add(child);
        }
        JSONObject data = new JSONObject(true);
        data.put("successFileMaps", sucList);
        data.put("failedFiles", failed);
        data.put("uploadSuccessCount", beans.size());
        data.put("uploadFailureCount", failed.size());
        data.put("notUploadCount", unUpload == null ? 0 : unUpload.size());
        return data;
    }

    @JavascriptInterface(module = "FileService")
    public void getPhotoThumbnailUri(JSONObject param, final WVCallBackContext wvCallBack) {
        String photoId = param.getString(KEY_PHOTOID);
        if (TextUtils.isEmpty(photoId)) {
            WvApiPluginUtil.packFailJsResult(10000, "PhotoId shouldn't be empty!", null,
                    wvCallBack);
            return;
        }

        JSONObject cachePolicy = param.getJSONObject("cachePolicy");
        if(cachePolicy != null && cachePolicy.containsKey("exclude")){
            List<String> excludeKeys = new ArrayList<String>();
            JSONArray excludeArray = cachePolicy.getJSONArray("exclude");
            int size = excludeArray.size();
            for(int i = 0;i<size;i++){
                excludeKeys.add(excludeArray.getString(i));
            }
            photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId,excludeKeys);
        }else if(cachePolicy != null && cachePolicy.containsKey("customKey")){
            photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId,cachePolicy.getString("customKey"));
        }

        CompleteResultCallback<GetPhotoResult> callback = new CompleteResultCallback<GetPhotoResult>() {
            @Override
            public void onComplete(@NonNull GetPhotoResult t) {
                // A null holder, a failed result and an empty uri all fail the page generically.
                // Only the failed case shows the service's own message as a toast.
                CommonResultBean<String> h5String = t.getH5String();
                if (h5String == null) {
                    Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
                    WvApiPluginUtil.packFailResult(wvCallBack);
                    return;
                }
                if (!h5String.success) {
                    Toast.makeText(mContext, h5String.errMsg, Toast.LENGTH_SHORT).show();
                    WvApiPluginUtil.packFailResult(wvCallBack);
                    return;
                }
                if (TextUtils.isEmpty(h5String.result)) {
                    Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
                    WvApiPluginUtil.packFailResult(wvCallBack);
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("thumbnailUri", h5String.result);
                WvApiPluginUtil.packSuccessResult(data, wvCallBack);
            }
        };
        // Asks only for the H5 string form, which is the thumbnailUri returned to the page.
        int type = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
        // Thumbnails are always requested at the 100 x 100 default size, whatever the page sends.
        photoService.getPhoto(photoId, null, new PhotoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT), type, true, callback);
    }

    @JavascriptInterface(module = "FileService")
    public void previewPhoto(JSONObject param, WVCallBackContext wvCallBack) {
        // Answers the page only when photoId is empty; otherwise the id goes to the service's
        // preview screen and no result is packed here.
        String photoId = param.getString(KEY_PHOTOID);
        if (TextUtils.isEmpty(photoId)) {
            WvApiPluginUtil.packFailJsResult(10000, "PhotoId shouldn't be empty!", null,
                    wvCallBack);
            return;
        }

        JSONObject cachePolicy = param.getJSONObject("cachePolicy");
        if(cachePolicy != null && cachePolicy.containsKey("exclude")){
            List<String> excludeKeys = new ArrayList<String>();
            JSONArray excludeArray = cachePolicy.getJSONArray("exclude");
            int size = excludeArray.size();
            for(int i = 0;i<size;i++){
                excludeKeys.add(excludeArray.getString(i));
            }
            photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId,excludeKeys);
        }else if(cachePolicy != null && cachePolicy.containsKey("customKey")){
            photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId,cachePolicy.getString("customKey"));
        }

        photoService.previewPhoto(mContext, photoId);
    }

    /**
     * @deprecated 该方法已弃用
     */
    @Deprecated
    @JavascriptInterface(module = "FileService")
    public void previewFile(String param, WVCallBackContext wvCallBack) {
        // Kept so existing pages still find the method, but every call fails with code 10000.
        WvApiPluginUtil.packFailJsResult(10000, "该方法已弃用", null, wvCallBack);
    }

    @JavascriptInterface(module = "FileService")
    public void getTFSImageUrl(JSONObject param, WVCallBackContext wvCallBack) {
        // getBooleanValue yields false when "compress" is absent, and this is the default for
        // entries that do not set their own isImageCompress.
        boolean compress = param.getBooleanValue("compress");
        JSONArray fileInfos = param.getJSONArray("fileInfos");
        // A missing or empty fileInfos array fails with code 10000 instead of returning an empty
        // list.
        if (fileInfos == null || fileInfos.size() == 0) {
            WvApiPluginUtil.packFailJsResult(10000, "param 参数非法", null, wvCallBack);
            return;
        }
        JSONArray result = new JSONArray(fileInfos.size());
        // Output urls keep the input order, one per fileInfos entry, each built for a 100 x 100
        // dynamic size.
        for (int i = 0, length = fileInfos.size(); i < length; i++) {
            RemoteFileInfo info = buildRemoteFileInfoFromJSON(fileInfos.getJSONObject(i), compress);
            // 使用动态缩放工具类生成url
            String url = CrmCompatUtils.getDynamicUrl(info.fileId, info.fileName, info.fileExt, info.isImageCompress,
                    100, 100);
            result.add(url);
        }
        // Answers through toResult with code 1 and an empty message, the same code the capture
        // callbacks use for success.
        wvCallBack.success(WvApiPluginUtil.toResult(1, "", result));
    }

    /**
     * Plain holder for one fileInfos entry, filled only by buildRemoteFileInfoFromJSON.
     */
    static class RemoteFileInfo {
        String fileId;
        String fileName;
        String fileExt;
        int fileSize;
        boolean isImageCompress;

        private RemoteFileInfo() {}
    }

    private static RemoteFileInfo buildRemoteFileInfoFromJSON(JSONObject json, boolean compress) {
        RemoteFileInfo info = new RemoteFileInfo();
        info.fileId = json.getString("fileId");
        info.fileName = json.getString("fileName");
        info.fileExt = json.getString("fileType");
        // A per-entry isImageCompress wins over the top-level flag. For example, compress true
        // with an entry {"isImageCompress": false} gives false, and an entry without the key gives
        // true.
        info.isImageCompress = json.containsKey("isImageCompress") ? json.getBooleanValue("isImageCompress") : compress;
        info.fileSize = json.getIntValue("fileSize");
        return info;
    }

    /**
     * Handles both steps of takePhoto: as SelectPhotoResultCallback it receives the stored photo
     * id, then passes itself to getPhoto as the CompleteResultCallback. mPhotoId carries the id
     * between the two steps, and the dialog opened in onBeginStore stays up until the final result
     * or a failure.
     */
    class TakePhotoCallback implements CompleteResultCallback<GetPhotoResult>,
            SelectPhotoResultCallback {
        private ProgressDialog mProgressDialog;
        private final WVCallBackContext mWvCallback;
        private String mPhotoId;

        private TakePhotoCallback(WVCallBackContext wvCallback) {
            mWvCallback = wvCallback;
        }

        @Override
        public void onNoSelected() {
            // Cancelling selection fails the page and shows a "nothing selected" toast, with no
            // dialog to close.
            WvApiPluginUtil.packFailResult(mWvCallback);
            Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onBeginStore() {
            closeProgressDialog();
            // Not cancelable, so the user waits until a completion or failure callback dismisses
            // it.
            mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
        }

        @Override
        public void onComplete(@NonNull List<String> photoIdLists, int width, int height) {
            // Exactly one non-empty id is expected because selectPhoto was asked for one photo.
            // Anything else fails the page with the storage-not-mounted message.
            if (photoIdLists.size() != 1 || TextUtils.isEmpty(photoIdLists.get(0))) {
                WvApiPluginUtil.packFailResult(mWvCallback);
                Toast.makeText(mContext, R.string.cun_media_sdcard_not_mount, Toast.LENGTH_SHORT)
                        .show();
                closeProgressDialog();
                return;
            }
            mPhotoId = photoIdLists.get(0);
            int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
            // Passing this makes onComplete(GetPhotoResult) below the second step, still holding
            // the same dialog.
            photoService.getPhoto(mPhotoId, null, new PhotoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT),
                    resultType, true, this);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Reports failure from whichever step calls it and closes any dialog still showing.
            WvApiPluginUtil.packFailResult(mWvCallback);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            closeProgressDialog();
        }

        @Override
        public void onComplete(@NonNull GetPhotoResult entity) {
            closeProgressDialog();
            CommonResultBean<String> h5String = entity.getH5String();
            // Any missing, failed or empty H5 string fails the page without a toast, unlike the
            // first step's failures.
            if (h5String == null || !h5String.success || TextUtils.isEmpty(h5String.result)) {
                WvApiPluginUtil.packFailResult(mWvCallback);
                return;
            }
            JSONObject data = new JSONObject();
            data.put("thumbnailUri", h5String.result);
            // The photoId is returned with the thumbnail so the page can later preview, delete or
            // upload the same local photo.
            data.put(KEY_PHOTOID, mPhotoId);
            WvApiPluginUtil.packSuccessJsResult(1, "", data, mWvCallback);
        }

        private void closeProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Same two-step flow as TakePhotoCallback, but the second step asks for a base64 string with
     * no size. The local photo is removed once that result arrives, so only the base64 text
     * reaches the page.
     */
    class TakePhotoBase64Callback implements CompleteResultCallback<GetPhotoResult>,
            SelectPhotoResultCallback {
        private ProgressDialog mProgressDialog;
        private final WVCallBackContext mWvCallback;
        private String mPhotoId;

        private TakePhotoBase64Callback(WVCallBackContext wvCallback) {
            mWvCallback = wvCallback;
        }

        @Override
        public void onNoSelected() {
            WvApiPluginUtil.packFailResult(mWvCallback);
            Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBeginStore() {
            closeProgressDialog();
            mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
        }

        @Override
        public void onComplete(@NonNull List<String> photoIdLists, int width, int height) {
            if (photoIdLists.size() != 1 || TextUtils.isEmpty(photoIdLists.get(0))) {
                WvApiPluginUtil.packFailResult(mWvCallback);
                Toast.makeText(mContext, R.string.cun_media_sdcard_not_mount, Toast.LENGTH_SHORT).show();
                closeProgressDialog();
                return;
            }
            mPhotoId = photoIdLists.get(0);
            int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.BASE64);
            // A null PhotoSize is passed, so the width and height set in takePhotoBase64 apply
            // only during selection.
            photoService.getPhoto(mPhotoId, null, null, resultType, true, this);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            WvApiPluginUtil.packFailResult(mWvCallback);
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            closeProgressDialog();
        }

        @Override
        public void onComplete(@NonNull GetPhotoResult entity) {
            // Deletion runs before the result is checked, so the local copy is removed on failure
            // too. The null callback means its outcome is not reported.
            photoService.deletePhoto(mPhotoId, null);
            closeProgressDialog();
            CommonResultBean<String> base64 = entity.getBase64();
            if (base64 == null || !base64.success || TextUtils.isEmpty(base64.result)) {
                WvApiPluginUtil.packFailResult(mWvCallback);
                Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject data = new JSONObject();
            data.put("base64", base64.result);
            // Unlike TakePhotoCallback, no photoId is returned, since the local photo was just
            // deleted.
            WvApiPluginUtil.packSuccessJsResult(1, "", data, mWvCallback);
        }

        private void closeProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Casts the context to a type that is both an Activity and an OnActivityResultRegListener. The
     * unchecked cast is erased, so callers check both types with isInstance before calling. A
     * ClassCastException is rethrown with the same message.
     */
    private static <T extends Activity & OnActivityResultRegListener> T convert(
            @NonNull Context context) {
        try {
            @SuppressWarnings("unchecked") T t = (T) context;
            return t;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

}
