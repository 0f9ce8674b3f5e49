/*
 * Downloads network images either into an in-memory Bitmap or into a timestamp-named file under a
 * picture folder chosen from external or app storage. downloadImgToFile creates the folder and
 * file on the calling thread, then runs downloadImgToStream through
 * ThreadPool.runonBackgroundThread. Progress, success and failure reach the caller's callback
 * through posts to the main looper. Both download paths open an HttpURLConnection with the same
 * headers and share the connect timeout, read timeout and buffer size constants. The folder path
 * is fixed once, when the class loads, from getPicturePath.
 */
package com.alibaba.cun.assistant.work.tools;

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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载图片
 */
public class DownloadImgUtil {
    /**
     * 连接超时时间 8s
     */
    private static final int connectTimeout = 8000;
    /**
     * 读取超时时间 60s
     */
    private static final int readTimeout = 60000;
    /**
     * 缓存流大小 8k
     */
    private static final int bufferStreamSize = 8192;

    /**
     * Evaluated once at class initialization, so a later change in storage state does not move the
     * folder; a subfolder is appended to whichever base getPicturePath picked.
     */
    public static final String DOWNLOAD_PICTURE_PATH = getPicturePath() + "/掌柜工作台";

    /**
     * All three methods are invoked on the main thread; onDownloading gets a percentage string
     * such as "25%".
     */
    public interface DownloadToFileCallback {
        void onDownloading(String progress);
        void onDownloadSuccess(String savePath);
        void onDownloadFailure(String message);
    }

    /**
     * Returns at once and reports only through callback, so a null callback makes the download
     * silent; context is used on the main thread for the media-scanner broadcast after success.
     */
    public static void downloadImgToFile(final Context context,
            final String imgUrl, final DownloadToFileCallback callback){
        File file = new File(DOWNLOAD_PICTURE_PATH);
        // If mkdirs fails, createNewFile below throws and the catch reports failure.
        if(!file.exists()){
            file.mkdirs();
        }
        // The name is the current time in milliseconds; any existing file with that name is
        // deleted so a fresh one can be created.
        final File imgFile = new File(DOWNLOAD_PICTURE_PATH, System.currentTimeMillis()+".png");
        //如果文件存在则删除
        if(imgFile.exists()){
            imgFile.delete();
        }
        FileOutputStream out = null;
        try {
            // createNewFile returns false when the file already exists; that case becomes the
            // IOException below so it takes the same failure path.
            if(imgFile.createNewFile()) {
                // Opened on the caller's thread; ownership passes to downloadImgToStream, whose
                // finally closes it through the wrapping BufferedOutputStream.
                out = new FileOutputStream(imgFile);
                final FileOutputStream finalOut = out;
                ThreadPool.runonBackgroundThread(new Runnable() {
                    @Override
                    public void run(){
                        // Blocks the background thread for the whole transfer; progress already
                        // arrives on the main thread through the handler inside
                        // downloadImgToStream.
                        boolean result = downloadImgToStream(imgUrl, finalOut, new DownloadImgToStreamCallback() {
                            @Override
                            public void onDownloading(String progress) {
                                if(callback!=null){
                                    callback.onDownloading(progress);
                                }
                            }
                        });
                        if(result){
                            if(callback!=null){
                                // Runs after downloadImgToStream's finally has flushed and closed
                                // the file, so the scanner and the callback see the complete
                                // image.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //更新图库
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+imgFile.getPath())));
                                        callback.onDownloadSuccess(imgFile.getPath());
                                    }
                                });
                            }
                        } else {
                            if(callback!=null){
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
            } else {
                throw new IOException("cannot create " + imgFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Reached when the folder, the file or the output stream cannot be created; no
            // background work has started yet.
            if(callback!=null){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFailure("下载图片失败");
                    }
                });
            }
        }
    }

    /**
     * Performs network I/O on the calling thread and returns null on a bad URL, an I/O error or
     * data BitmapFactory cannot decode; errors are only printed.
     */
    public static Bitmap downloadBitmapFromUrl(String urlStr) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        try {
            URL imgUrl = new URL(urlStr);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setRequestProperty("Accept-Language", "zh_CN");
            conn.setRequestProperty("Content-Type", "image/jpeg");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            // decodeStream consumes the whole response into one Bitmap; the buffer only batches
            // reads from the socket.
            bis = new BufferedInputStream(conn.getInputStream(), bufferStreamSize);
            //解析图片流
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭输入流
            try {
                // The response stream is closed before the connection is released.
                if(bis!=null) {
                    bis.close();
                }
                if(conn!=null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public interface DownloadImgToStreamCallback {
        void onDownloading(String progress);
    }

    /**
     * Copies the response body into out and returns true only when the stream reaches its end; an
     * exception or an interrupt of the calling thread gives false. out is closed through its
     * buffered wrapper once the response stream has opened.
     */
    public static boolean downloadImgToStream(String urlStr, OutputStream out, final DownloadImgToStreamCallback callback){
        // Progress runs on the main thread, whatever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            URL imgUrl = new URL(urlStr);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setRequestProperty("Accept-Language", "zh_CN");
            conn.setRequestProperty("Content-Type", "image/jpeg");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            bis = new BufferedInputStream(conn.getInputStream(), bufferStreamSize);
            bos = new BufferedOutputStream(out,bufferStreamSize);
            //解析图片流
            int max = conn.getContentLength();
            int current = 0;
            byte[] buffer = new byte[1024];
            int size ;
            while ((size = bis.read(buffer)) != -1) {
                // Checked once per chunk, so an interrupt takes effect after the next read
                // returns; the finally still flushes and closes both streams.
                if (Thread.currentThread().isInterrupted()) {
                    conn.disconnect();
                    return false;
                }
                current+=size;
                bos.write(buffer,0,size);
                if (current > 0 && max > 0) {
                    // With 512 of 2048 bytes read, 512f / 2048 * 100 = 25, posted as "25%"; the
                    // float cast keeps integer division from giving 0 until the last chunk.
                    final int currentValue = (int) ((float) current / max * 100);
                    // One post per chunk of up to 1024 bytes, so callback must be non-null
                    // whenever the length is known.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloading(currentValue + "%");
                        }
                    });
                }
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭输入流
            if(conn!=null) {
                conn.disconnect();
            }
            try {
                if(bos!=null) {
                    // Buffered bytes reach out only here, after the return value has already been
                    // chosen.
                    bos.flush();
                    bos.close();
                }
                if(bis!=null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 获取保存照片的目录
     */
    public static String getPicturePath() {
        File picFileDir;
        // Prefers the public Pictures directory when external storage is mounted and that
        // directory is non-null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) != null) {
            picFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Mounted but no Pictures directory: the external storage root is returned directly.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Storage not mounted: the app's external "base" files directory, or its internal
            // files directory when that is null.
            picFileDir = CunAppContext.getApplication().getExternalFilesDir("base") != null ?
                    CunAppContext.getApplication().getExternalFilesDir("base") : CunAppContext.getApplication().getFilesDir();
        }

        return picFileDir.toString();
    }
}
