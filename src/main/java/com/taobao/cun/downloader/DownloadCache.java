/*
 * Manages the "file_downloader" folder under the app's internal root. Partial downloads are
 * written to the file name plus ".cache", and `store` renames them to the plain name once an
 * optional MD5 check passes. A lazy holder creates the single instance the first time
 * `getInstance` is called.
 */
package com.taobao.cun.downloader;

import com.taobao.cun.util.FileUtils;
import com.taobao.cun.util.MD5Helper;
import com.taobao.cun.util.StringUtil;

import java.io.File;

/**
 * 文件缓存文件夹管理器.
 */
class DownloadCache {

    private File dataDir;
    private boolean ready;

    public static DownloadCache getInstance() {
        return DownloadCacheInstance.instance;
    }

    private DownloadCache() {
        File filesDir = FileUtils.getInternalAppRootDir();
        dataDir = new File(filesDir, "file_downloader");
        dataDir.mkdirs();
        // `mkdirs` returns false when the folder already exists, so readiness is judged by
        // `exists` instead; the cache methods then refuse work when this is false.
        ready = dataDir.exists();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 检测缓存文件是否存在
     */
    public boolean checkJobDownloaded(FileDownloadJob job) {
        if (!isReady()) {
            return false;
        }
        if (StringUtil.isBlank(job.fileName)) {
            return false;
        }
        File file = new File(dataDir, job.fileName);
        if (!file.exists()) {
            return false;
        }
        // On an MD5 mismatch the file is deleted, so the next execute downloads it again instead
        // of finding a bad copy.
        if (StringUtil.isNotBlank(job.option.md5)) {
            String md5String = MD5Helper.md5(file);
            if (!job.option.md5.equals(md5String)) {
                // md5校验失败，删除文件并重新下载
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * 获得一个缓存文件.
     */
    public File openFileCache(FileDownloadJob job) {
        if (!isReady()) {
            return null;
        }
        if (StringUtil.isBlank(job.fileName)) {
            return null;
        }
        // The ".cache" suffix keeps the partial file apart from the finished one, so
        // `checkJobDownloaded` never sees an incomplete file.
        return new File(dataDir, job.fileName + ".cache");
    }

    /**
     * 文件下载成功后后存储
     *
     * @return {@link DownloadConstant#CODE_MD5_FAILED}或者{@link DownloadConstant#CODE_LOCAL_IO_FAILED}或者{@link DownloadConstant#CODE_SUCCESS}
     */

    public int store(FileDownloadJob job, File cachedFile) {
        // md5校验
        if (StringUtil.isNotBlank(job.option.md5)) {
            String md5String = MD5Helper.md5(cachedFile);
            if (!job.option.md5.equals(md5String)) {
                cachedFile.delete();
                return DownloadConstant.CODE_MD5_FAILED;
            }
        }
        File file = new File(dataDir, job.fileName);
        // The old finished copy is removed first so that it cannot stand in the way of `renameTo`;
        // a failed rename yields CODE_LOCAL_IO_FAILED.
        file.delete();
        boolean rename = cachedFile.renameTo(file);
        if (rename) {
            return DownloadConstant.CODE_SUCCESS;
        }
        return DownloadConstant.CODE_LOCAL_IO_FAILED;
    }

    /**
     * 根据url获得已经下载下来的文件
     */
    public File getDownloadedFile(String url) {
        // The name is derived the same way `createJob` derives `fileName`, so it points to the
        // same file; its existence is not checked, so callers get a File that may not exist.
        String fileName = FileUtils.getFileNameByUrl(url);
        if (StringUtil.isBlank(fileName)) {
            return null;
        }
        return new File(dataDir, fileName);
    }

    /**
     * The holder class is only initialized on first access, which creates the instance lazily
     * without explicit locking.
     */
    static class DownloadCacheInstance {
        private static DownloadCache instance = new DownloadCache();

        private DownloadCacheInstance() {}
    }

}
