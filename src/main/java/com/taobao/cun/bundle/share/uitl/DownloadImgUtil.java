/*
 * Fetches images with HttpURLConnection and stores them under a folder named after the app, inside
 * the picture directory chosen by getPicturePath. downloadImgToFile creates a time-named file and
 * copies the URL into it on a ThreadPool background thread through downloadImgToStream. It then
 * posts success, after a media-scanner broadcast, or failure to the main thread.
 * downloadImgToStream copies in chunks and posts percentage progress to the main looper.
 * downloadBitmapFromUrl and downloadImgByBitmap instead decode the response into a Bitmap, either
 * returning it or writing it back out as a PNG file.
 */
package com.taobao.cun.bundle.share.uitl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImgUtil {
    /**
     * Connect timeout of 8000 ms, read timeout of 60000 ms and 8192-byte stream buffers.
     * downloadBitmapFromUrl and downloadImgToStream use them; downloadImgByBitmap does not.
     */
    private static final int connectTimeout = 8 * 1000;// 设置连接超时
    private static final int readTimeout = 60 * 1000;// 设置读取超时
    private static final int bufferStreamSize = 8 * 1024;//设置批量读取数据大小

    /**
     * Built once when the class is first loaded, so CunAppContext must already hold the
     * application by then, because getFolderName and possibly getPicturePath read it.
     */
    public static final String DOWNLOAD_PICTURE_PATH = getPicturePath() + "/" + getFolderName();

    private static int fileCount = 1;


    public static void downloadImgToFile(final Context context, final String imageUrl, final DownloadToFileCallback callback) {
        // The result of mkdirs is not checked. If the folder is still missing, createNewFile
        // throws or returns false, and that ends in the failure post below.
        File dir = new File(DownloadImgUtil.DOWNLOAD_PICTURE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Named by the current time in milliseconds. Any file already at that name is deleted so
        // that createNewFile can return true. The response bytes are written as received, so the
        // .png name says nothing about the actual format.
        final File file = new File(DownloadImgUtil.DOWNLOAD_PICTURE_PATH, System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        fileCount++;
        try {
            // If the file cannot be created, or an IOException is thrown, failure is reported to
            // the callback.
            if (file.createNewFile()) {
                // Opened on the calling thread and handed to the background task;
                // downloadImgToStream wraps it in a BufferedOutputStream and closes it in its
                // finally block.
                final FileOutputStream outputStream = new FileOutputStream(file);
                ThreadPool.runonBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // downloadImgToStream already posts progress to the main looper, so
                        // callback.onDownloading runs on the main thread.
                        boolean success = DownloadImgUtil.downloadImgToStream(imageUrl, outputStream, new DownloadImgToStreamCallback() {
                            @Override
                            public void onDownloading(String progress) {
                                if (callback != null) {
                                    callback.onDownloading(progress);
                                }
                            }
                        });
                        if (success) {
                            if (callback != null) {
                                // Posting to the main looper makes every DownloadToFileCallback
                                // method run on the main thread. DownloadImageUrlsHelper relies on
                                // this when it starts the next download from inside a callback.
                                // With a null callback, no media-scan broadcast is sent either.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Asks the media scanner to index the new file so it shows
                                        // among the device's pictures.
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                        callback.onDownloadSuccess(file.getPath());
                                    }
                                });
                            }

                        } else {
                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onDownloadFailure("下载图片失败");
                                    }
                                });
                            }
                        }
                    }
                });
                // Returns early so that the failure post below runs only when createNewFile
                // returned false or threw.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailure("下载图片失败");
                }
            });
        }
    }

    /**
     * Blocks the calling thread. Returns null when the URL is malformed, the request fails, or
     * decodeStream cannot decode the response.
     */
    public static Bitmap downloadBitmapFromUrl(String urlString) {
        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept-Language", "zh_CN");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            inputStream = new BufferedInputStream(connection.getInputStream(), bufferStreamSize);
            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Uses the connection's default timeouts. Any exception gives false, including the one thrown
     * by compress when decodeStream returns null for undecodable data. The image is re-encoded as
     * PNG, whose quality argument of 100 has no effect because PNG is lossless.
     */
    public static boolean downloadImgByBitmap(String urlString, File filename,
                                              DownloadImgToStreamCallback callback) {
        HttpURLConnection connection = null;

        boolean success = true;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            FileOutputStream fos = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }


    /**
     * down the file to local
     *
     * @return 下载是否成功
     */
    public static boolean downloadImgToStream(final String urlString, OutputStream outputStream, final DownloadImgToStreamCallback callback) {
        // Reads the response in 1024-byte chunks into a buffered writer over the caller's stream
        // and returns true only if the loop reaches end of stream. The finally block flushes and
        // closes both streams whatever the outcome.
        HttpURLConnection connection = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        final Handler handler = new Handler(Looper.getMainLooper());
        byte[] data = new byte[1024];
        try {
            // 构造URL
            URL url = new URL(urlString);
            // 打开连接
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Accept-Language", "zh_CN");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            inputStream = new BufferedInputStream(connection.getInputStream(), bufferStreamSize);
            bufferedOutputStream = new BufferedOutputStream(outputStream, bufferStreamSize);
            // 如果获取到文件大小
            int fileSize = connection.getContentLength();
            int downloadSize = 0;
            int length;
            while ((length = inputStream.read(data)) != -1) {
                // Checked once per chunk, so interrupting the worker stops the copy within one
                // read; the finally block still runs.
                if (Thread.currentThread().isInterrupted()) {
                    // 连接,流将会自动关闭
                    connection.disconnect();
                    return false;
                }
                downloadSize += length;
                bufferedOutputStream.write(data, 0, length);
                if (downloadSize > 0 && fileSize > 0) {
                    // The float cast avoids integer division. For example, 51200 of 204800 bytes
                    // gives 0.25 × 100 = 25, posted as "25%".
                    final int percent =(int)((float) downloadSize / fileSize * 100);
                    // Posts one runnable per chunk to the main thread, and callback is used
                    // without a null check, so callers must pass one whenever the length is known.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloading(percent+"%");
                        }
                    });
                }
            }
            // The finally block runs before this value reaches the caller, so buffered bytes are
            // flushed to the file before downloadImgToFile posts success.
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached only after a caught MalformedURLException or IOException.
        return false;
    }

    public interface DownloadImgToStreamCallback {
        void onDownloading(String progress);
    }

    public interface DownloadToFileCallback {
        void onDownloading(String progress);

        public void onDownloadSuccess(String savePath);

        public void onDownloadFailure(String errMsg);
    }


    /**
     * Picks the first available of: the public Pictures directory when external storage is
     * mounted; the external storage root when mounted but that directory is null; the app's
     * external "base" files directory; the app's internal files directory.
     */
    public static String getPicturePath() {
        File folder;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) != null) {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            if (sdCardExist) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            folder = (CunAppContext.getApplication().getExternalFilesDir("base") != null ? CunAppContext.getApplication().getExternalFilesDir("base") : CunAppContext.getApplication().getFilesDir());
        }
        return folder.toString();
    }

    /**
     * Falls back to "CunApplication" when the app name is null or blank.
     */
    public static String getFolderName() {
        if (StringUtil.isNotBlank(CunAppContext.getAppName())) {
            return CunAppContext.getAppName();
        } else {
            return "CunApplication";
        }

    }


}
