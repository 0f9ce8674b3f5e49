/*
 * Writes a Bitmap to a JPEG file and emits the file's path through an RxJava Observable. The
 * four-argument saveTempBitmap holds all the logic, and the three shorter overloads only fill in a
 * null directory or a false album flag. With no directory, every save goes to one fixed file in
 * the app cache, so each save replaces the last one. With a directory, each save gets a new file
 * named from the current time.
 */
package com.alibaba.cun.assistant.work.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.cun.util.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTempBitmapUtil {
    /**
     * 保存Bitmap的统一方法 如果需要保持其他地址，请传path目录地址 非全路径
     */
    public static Observable<String> saveTempBitmap(final Context context, final Bitmap bitmap, final String path, final boolean refreshAlbum) {
        // Nothing is written until someone subscribes, and the chain is then composed with the
        // async transformer from RxSchedulerHelper.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                File f;
                // A null or empty path selects the cache file. A non-empty path is treated as a
                // directory, not a full file path: it is created with any missing parents, and the
                // file is named from System.currentTimeMillis() plus ".jpg".
                if (TextUtils.isEmpty(path)) {
                    f = new File(context.getCacheDir().getPath(), "tempBitmap.jpg");
                } else {
                    File fDir = new File(path);
                    if (!fDir.exists()) {
                        fDir.mkdirs();
                    }
                    f = new File(path, System.currentTimeMillis() + ".jpg");
                }
                // Removing an existing file first lets createNewFile succeed for the fixed cache
                // name. The image is only written when createNewFile returns true.
                if (f.exists()) {
                    f.delete();
                }
                FileOutputStream fos = null;
                try {
                    if (f.createNewFile()) {
                        fos = new FileOutputStream(f);
                        // Quality 100 is the highest JPEG quality the compress call accepts.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        if (refreshAlbum) {
                            //通知图库更新
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getPath())));
                        }
                        // On success, subscribers get the single saved path and then completion.
                        emitter.onNext(f.getPath());
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException the original exception is only printed, and subscribers
                    // get a generic Throwable with a fixed message.
                    emitter.onError(new Throwable("save bitmap error"));
                    emitter.onComplete();
                } finally {
                    // The stream is flushed and closed in finally, so the file handle is released
                    // on both success and failure. Errors while closing are printed and ignored.
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }).compose(RxSchedulerHelper.<String>asyncScheduler());
    }

    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap) {
        return saveTempBitmap(context, bitmap, null, false);
    }

    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap, boolean refreshAlbum) {
        return saveTempBitmap(context, bitmap, null, refreshAlbum);
    }

    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap, String path) {
        return saveTempBitmap(context, bitmap, path, false);
    }

}
