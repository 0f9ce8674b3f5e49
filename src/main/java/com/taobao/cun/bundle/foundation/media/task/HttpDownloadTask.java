/*
 * Downloads one URL into an external file storage entry, writing under a tmp extension and
 * renaming to the real extension only after the byte count checks out. Start, progress, finish,
 * failure codes and cancellation go to a Callback on the thread running the task. On the first
 * attempt a non-200 response goes to the global response code processor, which may later call
 * notifySuccess with a new URL to resubmit this same task, or call notifyFail.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.internal.ResponseCodeProcessorNotification;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.processor.AbsResponseCodeProcessor;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloadTask implements ResponseCodeProcessorNotification, Runnable {
    private static final String TAG = "HttpDownloadTask";

    @NonNull
    private String url;//任务地址
    @NonNull
    private final String fileId;//文件唯一标示
    @NonNull
    private final FileIdType mFileIdType;

    private final IExFileStorage mExFileStorage;
    private final String mPrimaryKey;
    private final String ext;//文件扩展名

    private long fileSize;//文件大小
    @NonNull
    private final Callback mCallback;

    /**
     * Fetched once at construction. It may be null, and then any non-200 response fails directly
     * with 1011.
     */
    private final AbsResponseCodeProcessor processor = MediaGlobalManager.getInstance().getResponseCodeProcessor();
    /*取消任务标志*/
    private volatile boolean cancel = false;
    //是否为第一次除理此任务
    private volatile boolean first = true;

    public HttpDownloadTask(@NonNull String url, @NonNull String fileId, @NonNull FileIdType fileIdType, @NonNull IExFileStorage exFileStorage, @NonNull String primaryKey, @NonNull String ext, long fileSize, @NonNull Callback mCallback) {
        this.url = url;
        this.fileId = fileId;
        this.mFileIdType = fileIdType;
        this.mExFileStorage = exFileStorage;
        this.mPrimaryKey = primaryKey;
        this.ext = ext;
        this.fileSize = fileSize;
        this.mCallback = mCallback;
    }

    @Override
    public void run() {
        // onStart fires only on the first run, so a retry with a processor-supplied URL does not
        // repeat it.
        if (first) {
            mCallback.onStart();
        }

        // The final file and any leftover tmp file are both removed up front, so each attempt,
        // including a retry, writes from empty.
        mExFileStorage.removeFile(mPrimaryKey, null, ext);
        mExFileStorage.removeFile(mPrimaryKey, null, "tmp");

        URL url;

        try {
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            Logger.log(e);
            mCallback.onFail(1010, "URL地址非法");
            return;
        }

        if (isCanceled()) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;

        try {

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.d(TAG, "ResponseCode-->" + responseCode);
            if (responseCode != 200) {//非200的错误
                // Only the first attempt consults the processor; after a retry, or without a
                // processor, a non-200 code fails with 1011. If process returns false, execution
                // continues and the body is read as for a 200 response.
                if (first && processor != null) {
                    if (processor.process(responseCode, mFileIdType, fileId, this)) {//已处理
                        return;
                    }
                } else {
                    mCallback.onFail(1011, "网络异常");
                    return;
                }
            }

            // A non-positive size means unknown, so Content-Length is used instead; it can be -1,
            // and then the length check below is skipped. With fileSize 0 and Content-Length 2048,
            // reading 2000 bytes fails with 1012.
            if (fileSize <= 0) {
                fileSize = connection.getContentLength();
            }

            in = connection.getInputStream();

            out = mExFileStorage.getOutputStream(mPrimaryKey, null, "tmp");

            if (out == null) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            byte[] buffer = new byte[1024];
            int n;

            long totalLen = 0;

            while ((n = in.read(buffer)) != -1) {

                totalLen += n;

                out.write(buffer, 0, n);

                // A cancel returns after onCanceled with the partial tmp file left in place, and
                // the finally block closes both streams.
                if (isCanceled()) {
                    return;
                }

                // totalSize is -1 when neither the caller nor the server supplied a size.
                mCallback.onProgress(totalLen, fileSize);
            }

            // The output is closed before notifyFileUpdate and the rename so the written bytes are
            // flushed. The finally block closes it a second time.
            SimpleMethodUtils.closeAutoCloseable(out);

            mExFileStorage.notifyFileUpdate(mPrimaryKey, null, "tmp");

            // A known size must match exactly; otherwise the file stays as tmp and is never renamed.
            if (fileSize > 0 && totalLen != fileSize) {
                mCallback.onFail(1012, "文件下载失败");
                return;
            }

            boolean result = mExFileStorage.renameFile(mPrimaryKey, null, "tmp", ext);

            if (!result) {
                mCallback.onFail(1013, "文件下载失败");
                return;
            }

            String filePath = mExFileStorage.getFilePath(mPrimaryKey, null, ext);

            if (TextUtils.isEmpty(filePath)) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            File destFile = new File(filePath);

            if (!destFile.exists() || !destFile.isFile()) {
                mCallback.onFail(1012, "存储异常");
                return;
            }

            mCallback.onFinish(destFile);

        } catch (IOException e) {
            Logger.log(e);
            mCallback.onFail(1011, "网络异常");
        } finally {
            SimpleMethodUtils.closeAutoCloseable(in, out);
        }
    }


    public final void cancelDownload() {
        cancel = true;
    }

    /**
     * Every call that sees the flag also fires onCanceled, so callers return right after a true
     * result to report the cancel once.
     */
    private boolean isCanceled() {
        if (cancel) {
            mCallback.onCanceled();
        }

        return cancel;
    }

    @Override
    public void notifyFail() {
        if (!isCanceled()) {
            mCallback.onFail(1013, "有效URL获取失败");
        }
    }

    @Override
    public void notifySuccess(@NonNull String url) {
        if (!isCanceled()) {
            // The new URL replaces the field, and clearing first makes the resubmitted run skip
            // both onStart and the processor.
            HttpDownloadTask.this.url = url;
            first = false;
            ThreadPool.getInstance().getPool().submit(this);
        }
    }

    @WorkerThread
    public interface Callback {
        void onStart();

        void onProgress(long downloadSize, long totalSize);

        void onFinish(@NonNull File destFile);

        void onFail(int errCode, String errMsg);

        void onCanceled();
    }


}
