/*
 * Saves a bitmap as a JPEG in external storage's DCIM/Camera folder, inserts it into the
 * MediaStore images, then broadcasts a media scan. asyncSaveImageToGallery only hands the same
 * work to ThreadPool.runonBackgroundThread, so in that case the callback runs on the thread that
 * runs the task. Each call reports through at most one of onSuccess or onFail.
 */
package com.taobao.cun.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.network.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;

public class ImageHelper {


    /**
     * tag
     */
    public static final String TAG = "ImageHelper";


    public interface ImageSaveCallback{
        void onSuccess(File file);
        void onFail();
    }



    public static void asyncSaveImageToGallery(@NonNull final Context context,
                                              @NonNull final Bitmap bitmap,
                                               @Nullable final ImageSaveCallback callback){
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                saveImageToGallery(context, bitmap, callback);
            }
        });
    }



    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(@NonNull Context context,
                                          @NonNull Bitmap bitmap, @Nullable ImageSaveCallback callback){
        // The annotations do not block null at runtime, so nulls are checked here and reported
        // through onFail.
        if (context == null || bitmap == null){
            Logger.e(TAG, "params is null");
            if(callback != null){
                callback.onFail();
            }
            return;
        }

        String folder = Environment.getExternalStorageDirectory() + "/DCIM/Camera";

        File dir = new File(folder);
        if (!dir.exists()) {
            Logger.e(TAG, "dir not exists");
            // mkdir makes only the last path level and its result is ignored; a failure shows up
            // when the output stream below cannot be opened.
            dir.mkdir();
        }

        // The millisecond timestamp keeps names from separate saves apart.
        String imageName = "cunshare_" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, imageName);


        FileOutputStream out = null;
        try{
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }catch (Exception e){
            if (callback != null){
                callback.onFail();
            }
            return;
        }

        try{
            // 把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), imageName, null);
        }catch (Exception e){
            Logger.log(e);

            if (callback != null){
                callback.onFail();
            }
            return;
        }

        // 通知图库更新
        Intent intent = new Intent(

                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"

                + file.getAbsolutePath()));
        // onSuccess receives the file in DCIM/Camera, not the MediaStore entry.
        context.sendBroadcast(intent);
        if (callback != null){
            callback.onSuccess(file);
        }
    }

}
