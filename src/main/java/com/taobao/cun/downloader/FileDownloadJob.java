/*
 * Holds one download and runs it synchronously on the downloader's thread. `execute` first returns
 * success if a verified file is already cached. Otherwise it resumes from the length of the
 * ".cache" file using an HTTP Range request and appends the body with a RandomAccessFile. It then
 * hands the file to DownloadCache.store for the MD5 check and rename. The volatile cancel flag
 * lets another thread stop it between steps or between buffer reads. `notifyResult` records the
 * final code and calls only the callback sub-interface that matches it.
 */
package com.taobao.cun.downloader;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.network.download.DownloadCallback;
import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.util.FileUtils;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个下载的工作对象.
 */
class FileDownloadJob implements DownloadTicket {

    /**
     * Shared by all jobs in the process, so ids are unique and sequential, starting at "0" because
     * getAndAdd returns the value before the increment.
     */
    private static AtomicInteger ID_CREATOR = new AtomicInteger();

    protected String id;
    protected DownloadOption option;
    protected String downloadUrl;
    protected String fileName;
    /**
     * The status starts as WAITING, `execute` sets it to RUNNING, and `notifyResult` sets it to
     * the final code.
     */
    protected int status = DownloadConstant.CODE_WAITING;
    protected int retryTimes;

    /**
     * Written by callers on any thread and read by the downloader thread inside the read loop,
     * hence volatile.
     */
    protected volatile boolean cancel;

    @Nullable
    public static FileDownloadJob createJob(String downloadUrl, DownloadOption option) {
        if (StringUtil.isBlank(downloadUrl)) {
            return null;
        }
        FileDownloadJob job = new FileDownloadJob();
        job.id = String.valueOf(ID_CREATOR.getAndAdd(1));
        job.downloadUrl = downloadUrl;
        job.fileName = FileUtils.getFileNameByUrl(downloadUrl);
        // A null option is replaced by a default DownloadOption, so later code can read `option`
        // without null checks.
        if (option == null) {
            option = new DownloadOption();
        }
        job.option = option;
        return job;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void cancel() {
        cancel = true;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public File getResult() {
        return DownloadCache.getInstance().getDownloadedFile(downloadUrl);
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * The counter is incremented before the comparison. With option.retryTimes 3, failures return
     * true, true, false, which allows three executions in all.
     */
    public boolean canRetryMore() {
        retryTimes++;
        return retryTimes < option.retryTimes;
    }

    public boolean isHighPriority() {
        return option.highPriority;
    }

    public int execute() {
        if (cancel) {
            return DownloadConstant.CODE_CANCEL;
        }
        status = DownloadConstant.CODE_RUNNING;

        if (DownloadCache.getInstance().checkJobDownloaded(this)) {
            // 文件已经下载
            return DownloadConstant.CODE_SUCCESS;
        }

        File cachedFile = DownloadCache.getInstance().openFileCache(this);
        // When the download is not resumable, the leftover partial file is dropped so the offset
        // below starts at 0.
        if (!option.resumable) {
            FileUtils.deleteFile(cachedFile);
        }
        RandomAccessFile accessFile;
        long offset = 0;
        try {
            // "rwd" mode creates the file if it is missing and writes content through to storage
            // synchronously.
            accessFile = new RandomAccessFile(cachedFile, "rwd");
            try {
                // The bytes already on disk become the resume point; a fresh file gives offset 0.
                offset = accessFile.length();
            } catch (Exception e1) {
                Logger.log(e1);
                try {
                    // If the length cannot be read, the file is truncated and offset stays 0, so
                    // the download restarts from scratch.
                    accessFile.setLength(0);
                } catch (Exception e2) {
                    Logger.log(e1);
                    return DownloadConstant.CODE_LOCAL_IO_FAILED;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
            FileUtils.deleteFile(cachedFile);
            return DownloadConstant.CODE_LOCAL_IO_FAILED;
        }

        HttpURLConnection connection = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(8 * 1000);
            connection.setReadTimeout(5 * 1000);
            // With offset 1024 the header is "bytes=1024-". With offset 0, "bytes=0-" asks for the
            // whole file.
            connection.setRequestProperty("Range", "bytes=" + offset + "-");

            connection.connect();

            // A cancel that arrives while connecting is honoured before any bytes are written.
            if (cancel) {
                return DownloadConstant.CODE_CANCEL;
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // The whole body is sent, not a range, so the cache file starts again.
                    accessFile.setLength(0);
                    offset = 0;
                }
                // For 206 and 202 the body is appended after the existing bytes; for 200 the
                // earlier reset makes this seek to 0.
                accessFile.seek(offset);
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());

                byte[] buffer = new byte[1024 * 4];
                int readlen;
                // The loop ends on cancel or when a read returns 0 or less. A cancelled partial
                // file stays on disk and can be resumed later.
                while (!cancel && (readlen = IoUtil.readByteArray(bufferedInputStream, buffer, 0)) > 0) {
                    accessFile.write(buffer, 0 , readlen);
                }
                if (cancel) {
                    return DownloadConstant.CODE_CANCEL;
                }
                // `store` returns the final code: CODE_SUCCESS, CODE_MD5_FAILED or
                // CODE_LOCAL_IO_FAILED.
                return DownloadCache.getInstance().store(this, cachedFile);
            } else if (responseCode == 416) {
                // 请求范围不满足，删除缓存文件
                FileUtils.deleteFile(cachedFile);
                // Reporting a network failure lets the retry path run again, now starting from an
                // empty cache file.
                return DownloadConstant.CODE_NETWORK_FAILED;
            } else {
                return DownloadConstant.CODE_NETWORK_FAILED;
            }
        } catch (Exception e) {
            Logger.log(e);
            return DownloadConstant.CODE_NETWORK_FAILED;
        } finally {
            // The finally block runs on every return above, including the cancel returns, so the
            // file, the stream and the connection are always released.
            IoUtil.close(bufferedInputStream);
            IoUtil.close(accessFile);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Any code other than success or cancel goes to onFail together with that code. The callback
     * is skipped when it does not implement the matching sub-interface.
     */
    void notifyResult(int result) {
        status = result;
        if (result == DownloadConstant.CODE_SUCCESS) {
            if (option.callback instanceof DownloadCallback.DownloadSuccessCallback) {
                ((DownloadCallback.DownloadSuccessCallback) option.callback).onSuccess(id);
            }
        } else if (result == DownloadConstant.CODE_CANCEL) {
            if (option.callback instanceof DownloadCallback.DownloadCancelCallback) {
                ((DownloadCallback.DownloadCancelCallback) option.callback).onCancel(id);
            }
        } else {
            if (option.callback instanceof DownloadCallback.DownloadFailCallback) {
                ((DownloadCallback.DownloadFailCallback) option.callback).onFail(id, result);
            }
        }
    }
}
