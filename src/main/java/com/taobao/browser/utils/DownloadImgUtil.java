/*
 * Writes a picture to a new timestamped file on a worker thread. Data URLs are base64-decoded and
 * other URLs are streamed. The callback hears onDownloading and the blank-URL failure on the
 * caller's thread, and hears success or failure later, posted to the main thread.
 */
package com.taobao.browser.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a page's picture (an http(s) URL or a base64 "data:" URL) into the pictures folder.
 */
public class DownloadImgUtil {
    public interface DownloadToFileCallback {
        void onDownloadSuccess(String path);

        void onDownloadFailure(String message);

        void onDownloading(String message);
    }

    public static void downloadImgToFile(final Context context, final String url, final DownloadToFileCallback callback) {
        // Created before the thread starts so the worker can post its result back to the main
        // looper.
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.isEmpty()) {
            callback.onDownloadFailure("图片地址为空");
            return;
        }
        callback.onDownloading("正在下载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // app's internal files folder is used instead.
                if (dir == null) {
                    dir = context.getFilesDir();
                }
                dir.mkdirs();
                final File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    if (url.startsWith("data:")) {
                        // Only the text after the first comma is decoded, e.g.
                        // "data:image/png;base64,AAAA" decodes "AAAA". The file is named .jpg
                        // whatever the picture's type.
                        out.write(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT));
                    } else {
                        try (InputStream in = new URL(url).openStream()) {
                            byte[] buf = new byte[8192];
                            // read returns -1 at the end of the stream. Each pass copies up to
                            // 8192 bytes.
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, a bad base64 string included, deletes the partly written file
                    // before the failure is reported.
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadFailure("下载失败");
                        }
                    });
                }
            }
        }).start();
    }
}
