/*
 * Static file and upload helpers. readFile and readFileToString load a whole file through
 * toByteArray, deleteFile removes one, and checkActivityDestroy tells whether a context cannot
 * serve as a live activity. uploadImage sends one local image through PhotoMediaService and
 * reports the first URL, or a failure, through OnFileUploadCallback. Read errors are swallowed and
 * surface only as a null result.
 */
package com.taobao.cun.bundle.foundation.feedback.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static String readFileToString(String filePath){
        byte[] res = readFile(filePath);
        // Bytes are decoded with the platform default charset, which on Android is UTF-8.
        return res == null ? null : new String(res);
    }

    /**
     * Returns null for a null path, a missing file, or any exception while opening or reading.
     */
    public static byte[] readFile(String filePath){
        if(filePath == null){
            return null;
        }
        File  file = new File(filePath);
        if(!file.exists()){
            return null;
        }
        byte[] res = null;
        FileInputStream fis = null;
        try{
            fis = new FileInputStream(file);
            // toByteArray already closes fis; the close in finally runs again, and any error from
            // it is ignored.
            res = toByteArray(fis);
        }catch (Exception e){

        }finally {
            try{
                if(fis != null){
                    fis.close();
                }
            }catch (Exception e){

            }
        }
        return res;
    }

    public static byte[] toByteArray(final InputStream inputStream) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, so an empty stream yields an empty
        // array rather than null; the stream is closed even if a read throws.
        final byte[] buff = new byte[1024];
        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            int ret = 0;
            while ((ret = inputStream.read(buff, 0, buff.length)) != -1) {
                output.write(buff, 0, ret);
            }
            final byte[] bytes = output.toByteArray();
            output.flush();
            output.close();
            return bytes;
        } finally {
            inputStream.close();
        }
    }


    public static void deleteFile(String filePath){
        File  file = new File(filePath);
        if(!file.exists()){
            return;
        }
        // The result of delete is ignored, so a failed delete goes unreported.
        file.delete();
    }

    public static boolean checkActivityDestroy(Context context) {
        // Anything that is not an Activity counts as destroyed, including an application context.
        if(context == null || !(context instanceof Activity)){
            return true;
        }
        Activity activity = (Activity) context;
        if(activity.isFinishing()){
            return true;
        }
        // isDestroyed exists only from API 17; below that, only isFinishing is checked.
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }


    /**
     * 上传图片
     * @param filePath 文件路径
     * @param callback 结果回调
     */
    public static void uploadImage(String filePath, final OnFileUploadCallback callback){
        if(TextUtils.isEmpty(filePath)){
            // An empty path returns without calling either callback method.
            return;
        }

        PhotoMediaService service = BundlePlatform.getService(PhotoMediaService.class);

        // The local path is wrapped in the file scheme and sent as a one-item list under
        // CunFeedConstants.BIZ_CODE.
        String path = ExPhenixSchemeType.FILE.wrap(filePath);
        List<String> paths = new ArrayList<>(1);
        paths.add(path);

        service.uploadPhoto(paths, CunFeedConstants.BIZ_CODE, new UploadPhotoResultCallback(){

            @Override
            public void onStartUpload(int totalCount){

            }

            @Override
            public void onCompleteUpload(@NonNull List<UploadPhotoBean> urls, @NonNull List<String> paths){
                if (callback != null) {
                    String imageUrl = null;
                    // Only the first result's URL is passed on; with no results, onSuccess still
                    // fires with null.
                    if(urls != null && urls.size() > 0) {
                        imageUrl = urls.get(0).url;
                    }
                    callback.onSuccess(imageUrl);
                }
            }

            // A cancelled upload reports neither success nor failure to the caller.
            @Override
            public void onCancelUpload(@NonNull List<UploadPhotoBean> successImagePaths, @NonNull List<String> successDefaultImagePaths, @NonNull List<String> failImagePaths){
                // DO NOTHING
            }

            @Override
            public void onProcessUpload(int processCount, int totalCount, int percent){
                // DO NOTHING
            }

            @Override
            public void onFailure(@NonNull String imagePath, int errorCode, @NonNull String errorMsg) {
                // The error code and message are dropped; the caller learns only that the upload
                // failed.
                if(callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * on file upload callback
     */
    public interface OnFileUploadCallback{
        /**
         * Receives the uploaded URL, which is null when the upload returned no results.
         */
        void onSuccess(String fileUrl);
        void onFail();
    }
}
