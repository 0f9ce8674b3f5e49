/*
 * Fetches the launch ad for the logged-in user and caches its image, which AdActivity later shows
 * through getAdFile. run calls fetchAd, which makes a blocking API request and takes the first ad
 * entry. It skips the download when a file named by the MD5 of the image URL already exists.
 * Otherwise PhotoMediaService fetches a bitmap, and SaveBitmapTask, on the shared thread pool,
 * empties the cache directory and writes the new PNG. The cache directory is per user and role, so
 * each account and role sees only its own ad.
 */
package com.alibaba.cun.assistant.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.cun.assistant.work.account.TmStoreRoleDto;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.network.APIResult;
import com.taobao.cun.bundle.foundation.network.ApiResponseException;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.MD5Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

public class AdManager implements Runnable {

    private static final String AD_DIR_NAME = ".advertisement";
    private static final String API_NAME = "mtop.cuntaoic.tmyplaunchquery.querycommonlaunch";
    private static final String API_VERSION = "1.0";

    /**
     * Any Throwable from the fetch is logged and dropped, so a failure only logs and leaves any
     * cached ad as it was.
     */
    @Override
    public void run() {
        try {
            fetchAd();
        } catch (Throwable t) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", t.getMessage(), t);
        }
    }

    private void fetchAd() {
        AccountTBService accountTBService = BundlePlatform.getService(AccountTBService.class);
        if (!accountTBService.isLogin()) {
            return;
        }

        String roleData = "";
        try {
            // If getExtValue returns null, reading roleName throws; the catch absorbs it and
            // roleData keeps its initial value.
            TmStoreRoleDto tmStoreRoleDto = accountTBService.getExtValue("ROLEINFO", TmStoreRoleDto.class);
            roleData = tmStoreRoleDto.roleName;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Map<String, String> params = new HashMap<>(16);
        params.put("resourceType", "block");
        params.put("resourceData", "tmdz_fs");
        params.put("resourceSource", "0");

        // The params map holds only strings, so the plan states are sent as array-style text.
        params.put("planStateList", "[1,3]");
        params.put("appType", "android");
        params.put("appVersion", CunAppContext.getVersionName());
        params.put("launchChannel", "dianzhang");
        params.put("roleType", "endor");
        params.put("roleData", roleData);

        ApiService apiService = BundlePlatform.getService(ApiService.class);
        // The result is used directly, so this call waits for the response on the current thread.
        APIResult<AdResult> apiResult = apiService.syncRequest(API_NAME, API_VERSION, MethodEnum.GET, params,
            AdResult.class);
        // From here each failed check returns, most after logging, without touching the cache.
        if (apiResult == null) {
            return;
        }

        if (!apiResult.isSuccess()) {
            ApiResponseException e = apiResult.getException();
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", e == null ? "" : e.getErrorMsg());
            return;
        }

        AdResult result = apiResult.getResult();
        if (result == null) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "apiResult is null");
            return;
        }

        JSONObject obj = result.data;
        if (obj == null) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "data error");
            return;
        }

        if (obj.size() == 0) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "data error");
            return;
        }

        // Only the entry whose key comes first in the object's iteration order is used; any others
        // are ignored.
        String firstAdInfoKey = obj.keySet().iterator().next();
        if (TextUtils.isEmpty(firstAdInfoKey)) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "data error");
            return;
        }

        JSONObject adInfoObj = obj.getJSONObject(firstAdInfoKey);
        // The entry is serialized back to text and parsed again to bind it to AdInfo.
        AdInfo adInfo = JSON.parseObject(adInfoObj.toString(), AdInfo.class);
        if (adInfo == null) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "data error");
            return;
        }

        final ImageRes imageRes = adInfo.getFirstContentList();
        if (imageRes == null || TextUtils.isEmpty(imageRes.image)) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "imageRes empty");
            return;
        }

        // The file name is the MD5 of the image URL. An unchanged URL finds its file below and
        // skips the download, while a new URL downloads and replaces the old file.
        final String key = MD5Helper.md5(imageRes.image);

        File cacheDir = getUserCacheDir();
        if (cacheDir == null) {
            Logger.e(AdActivity.MODULE, "FetchAdRunnable", "cache dir is null");
            return;
        }

        File cacheFile = new File(cacheDir, key);
        if (cacheFile.exists()) {
            Logger.d(AdActivity.MODULE, "FetchAdRunnable", "cache file exists " + cacheFile.getAbsolutePath());
            return;
        }

        Logger.d(AdActivity.MODULE, "FetchAdRunnable", "image: " + imageRes.image);
        // Asks only for a bitmap result.
        int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP);
        BundlePlatform.getService(PhotoMediaService.class).getPhoto(
            imageRes.image, resultType, false, new CompleteResultCallback<GetPhotoResult>() {
                @Override
                public void onComplete(@NonNull GetPhotoResult result) {
                    Logger.d(AdActivity.MODULE, "getPhoto", "onComplete");
                    try {
                        CommonResultBean<Bitmap> bitmapResult = result.getBitmapResult();

                        if (bitmapResult != null && bitmapResult.success) {
                            // Saving goes to the shared pool, so the file write doesn't run on the
                            // callback's thread.
                            ThreadPool.getInstance().getPool()
                                .execute(new SaveBitmapTask(bitmapResult.result, key));
                        }
                    } catch (Throwable t) {
                        Logger.e(AdActivity.MODULE, "getPhoto", "onComplete " + t.getMessage(), t);
                    }
                }
            }
        );
    }

    /**
     * Returns the first file in the user's cache directory, or null when user info is missing, the
     * directory is empty or anything throws. SaveBitmapTask deletes the other files before
     * writing, so the first file is the current ad. getUserCacheDir creates the directory when it
     * is absent.
     */
    @Nullable
    public static File getAdFile() {
        try {
            File dir = getUserCacheDir();
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    File file = files[0];
                    if (file != null && file.exists()) {
                        Logger.d(AdActivity.MODULE, "getAdFile", file.getAbsolutePath());
                        return file;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.e(AdActivity.MODULE, "getAdFile", t.getMessage(), t);
        }
        return null;
    }

    /**
     * Writes one bitmap into the user's cache directory under the given key, replacing whatever
     * was there.
     */
    static class SaveBitmapTask implements Runnable {

        private final Bitmap bitmap;

        private final String key;

        public SaveBitmapTask(Bitmap bitmap, String key) {
            this.bitmap = bitmap;
            this.key = key;
        }

        @Override
        public void run() {
            // A recycled bitmap can't be compressed and an empty key would give no file name, so
            // either one skips the write.
            if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(key)) {
                FileOutputStream os = null;
                try {
                    // A missing directory ends the task without writing; otherwise old files are
                    // removed first, so the new image is the only file getAdFile can pick.
                    File dir = getUserCacheDir();
                    if (dir != null && dir.exists()) {
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) { //只保留一张
                            for (File file : files) {
                                if (file != null && file.isFile()) {
                                    file.delete();
                                }
                            }
                        }
                    } else {
                        return;
                    }

                    File file = new File(getUserCacheDir(), key);
                    os = new FileOutputStream(new File(getUserCacheDir(), key));
                    // PNG is lossless, so the quality value 100 doesn't change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    Logger.d(AdActivity.MODULE, "saveBitmap", file.getAbsolutePath());
                } catch (Throwable t) {
                    Logger.e(AdActivity.MODULE, "SaveBitmapTask", t.getMessage(), t);
                } finally {
                    // Closes the stream whether compress succeeded or threw.
                    IoUtil.close(os);
                }
            }
        }
    }

    @Keep
    public static class AdResult {
        /**
         * Kept as a raw JSONObject; fetchAd picks its first entry and binds that to AdInfo.
         */
        public JSONObject data;
    }

    @Keep
    public static class ImageRes {
        public String image;
        public String title;
    }

    @Keep
    public static class AdInfo {
        public String resourceId;
        public String name;
        public String number;
        public String taskId;
        public List<String> contentList;
        public String code;

        /**
         * Each contentList item is itself a JSON string. Only the first is parsed, and null comes
         * back for an empty list, an empty first item or unparsable JSON.
         */
        public ImageRes getFirstContentList() {
            if (contentList == null || contentList.isEmpty()) {
                return null;
            }

            String json = contentList.get(0);
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            try {
                return JSON.parseObject(json, ImageRes.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Needs both a user id and a role id, otherwise returns null. It picks the external cache when
     * storage is mounted, else the internal one, then appends .advertisement and the user id
     * joined directly to the role id; e.g. user 100 and role 7 give .advertisement/1007. The
     * directory is created if missing.
     */
    private static File getUserCacheDir() {
        AccountTBService accountTBService = BundlePlatform.getService(AccountTBService.class);
        String userId = accountTBService.getUserId();
        TmStoreRoleDto tmStoreRoleDto = null;
        try {
            tmStoreRoleDto = accountTBService.getExtValue("ROLEINFO", TmStoreRoleDto.class);
        } catch (Throwable t) {
            Logger.e(AdActivity.MODULE, "getUserCacheDir", t.getMessage(), t);
        }

        if (tmStoreRoleDto == null || TextUtils.isEmpty(tmStoreRoleDto.roleId) || TextUtils.isEmpty(userId)) {
            Logger.e(AdActivity.MODULE, "getUserCacheDir", "no user info");
            return null;
        }

        Context context = CunAppContext.getApplication();
        File baseDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //首先考虑SD卡空间
            baseDir = new File(context.getExternalCacheDir(), AD_DIR_NAME);
        } else {  //其次才是内置存储空间
            baseDir = new File(context.getCacheDir(), AD_DIR_NAME);
        }
        File dir = new File(baseDir, userId + tmStoreRoleDto.roleId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
