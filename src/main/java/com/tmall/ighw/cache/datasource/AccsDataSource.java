/*
 * Downloads a URL into a file under the app cache directory and serves that file as a
 * ResourceItem. get first tries the network SDK's DownloadManager and waits on a latch for its
 * callback. On any IOException it falls back to a plain HTTP byte download into the same file. The
 * file name is derived from the URL, so repeated requests for one URL overwrite one file. The
 * timeout is read from configuration on every request.
 */
package com.tmall.ighw.cache.datasource;

import android.content.Context;

import anetwork.channel.download.DownloadManager;
import anetwork.channel.http.NetworkSdkSetting;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IReadableStorage;
import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.common.utility.MimeTypeParser;
import com.tmall.ighw.common.utility.UrlUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AccsDataSource implements IReadableStorage<Request, ResourceItem> {
    private static final String CACHE_DOWNLOAD_PATH = ".ighw_cache_accs";
    /**
     * Default download timeout in milliseconds, 120 000 or two minutes. It is used when the
     * configuration entry is missing or is not an integer.
     */
    private static final int TIMEOUT = 120 * 1000;

    private final Context mContext;
    private final File root;

    /**
     * The network SDK is initialised and the download directory is created before any download can
     * run.
     */
    public AccsDataSource(Context context) {
        mContext = context.getApplicationContext();
        NetworkSdkSetting.init(mContext);

        root = new File(mContext.getCacheDir(), CACHE_DOWNLOAD_PATH);
        IOUtils.ensureDirectory(root);

    }


    /**
     * The file name is the MD5 hash of the URL from IOUtils.hash, or the decimal String.hashCode
     * of the URL when hashing throws.
     */
    private File getLocalFile(String url) {

        File file;
        try {
            file = new File(root, IOUtils.hash(url, "MD5"));
        } catch (IOException e) {
            file = new File(root, String.valueOf(url.hashCode()));
        }
        return file;
    }

    private int getTimeout() {
        return ConfigUtils.parseIntOrDefault(
                Configuration.getInstance().getConfigOrDefault("config_webview_timeout_cache_download", String.valueOf(TIMEOUT)),
                TIMEOUT);
    }

    /**
     * Blocks the caller until the listener fires or the timeout passes. A failure is recorded in
     * the list before the latch counts down, so after the wait an empty list means success. A
     * timeout and an interruption both cancel the task and surface as an IOException with the
     * message "timeout".
     */
    private void downloadByANet(String source, final File file, int timeout) throws IOException {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<Exception> failed = new ArrayList<Exception>();

        int taskId = DownloadManager.getInstance().enqueue(source, file.getParent(), file.getName(), new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(int id, long cur, long total) {
            }

            @Override
            public void onSuccess(int id, String path) {
                countDownLatch.countDown();
            }

            @Override
            public void onFail(int id, int error, String des) {
                failed.add(new IOException(des));
                countDownLatch.countDown();
            }
        });

        // An id of -1 means the manager did not accept the task, so there is no callback to wait
        // for.
        if (taskId == -1) {
            throw new IOException("failed to add task");
        }

        try {
            if (!countDownLatch.await(timeout, TimeUnit.MILLISECONDS)) {
                DownloadManager.getInstance().cancel(taskId);
                throw new IOException("timeout");
            }
        } catch (InterruptedException e) {
            DownloadManager.getInstance().cancel(taskId);
            throw new IOException("timeout");
        }

        if (!failed.isEmpty()) {
            DownloadManager.getInstance().cancel(taskId);
            throw (IOException) failed.get(0);
        }

    }

    /**
     * Reads the whole body into memory first, then creates the file and copies the bytes into it.
     * Both streams are closed even when the copy fails.
     */
    private void downloadByHttp(String source, final File file, int timeout) throws IOException {
        byte[] data = IOUtils.downloadBytes(source, 0, timeout);

        FileOutputStream out = null;
        ByteArrayInputStream in = null;

        try {
            IOUtils.createFile(file);
            out = new FileOutputStream(file);
            in = new ByteArrayInputStream(data);
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }

    }


    @Override
    public ResourceItem get(Request request) {

        final File file = getLocalFile(request.getUrl());
        final int timeout = getTimeout();
        boolean isSuccess = true;

        try {
            downloadByANet(request.getUrl(), file, timeout);
        } catch (IOException e) {
            Logger.error("Cache", ResourceItem.getSource(getStorageId()), "anet download fail", e);
            try {
                downloadByHttp(request.getUrl(), file, timeout);
            } catch (IOException e2) {
                isSuccess = false;
                Logger.error("Cache", ResourceItem.getSource(getStorageId()), "http download fail", e2);
            }
        }

        // On success a new stream over the downloaded file is returned, typed from the URL's
        // extension rather than from any response header. When both download paths fail, any
        // partial file is deleted.
        if (isSuccess) {
            try {
                return new ResourceItem(new FileInputStream(file), null, getStorageId(), file.getPath(),
                        MimeTypeParser.getInstance().getMimeType(UrlUtils.getExtension(request.getUrl())));
            } catch (FileNotFoundException e) {
                return null;
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }

        return null;
    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_ACCS;
    }

}
