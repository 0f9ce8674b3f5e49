/*
 * Downloads a list of image URLs one at a time through DownloadImgUtil.downloadImgToFile, acting
 * as that utility's file callback so that each finished image can start the next URL. One shared
 * instance holds the batch state between callbacks: the counters, the URL array, the saved paths
 * and the caller's callback. The downloading flag turns away new batches and ignores stray
 * callbacks until the batch ends. At the end the caller gets onDownloadComplete if any image was
 * saved and onDownloadFailure otherwise, and then reset clears the state.
 */
package com.taobao.cun.bundle.share.uitl;

import android.content.Context;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;

import java.util.ArrayList;
import java.util.List;

public class DownloadImageUrlsHelper implements DownloadImgUtil.DownloadToFileCallback {

    /**
     * True only between downloadImageUrls accepting a batch and reset; every callback checks it
     * first.
     */
    private boolean downloading;
    /**
     * Also serves as the index of the next URL to fetch, because one image is handled at a time.
     */
    private int completeCount;//完成数量
    private int successCount;//成功数量
    private int totalCount;//总数量
    private String[] imageUrls;
    private OnDownloadProgressCallback downloadProgressCallback;
    /**
     * This single list object is handed to onDownloadComplete and then cleared by reset, so a
     * caller must copy it during that callback to keep the paths.
     */
    private List<String> filePaths;

    private static DownloadImageUrlsHelper instance;

    private DownloadImageUrlsHelper() {
        downloading = false;
        filePaths = new ArrayList<String>();
    }

    /**
     * Creates the shared instance on first use; every caller shares its batch state.
     */
    public static DownloadImageUrlsHelper getInstance() {
        if (instance == null) {
            instance = new DownloadImageUrlsHelper();
        }
        return instance;
    }

    /**
     * Starts at imageUrls[completeCount], which is 0 after construction or reset. For three URLs,
     * totalCount becomes 3 and index 0 is fetched first. The caller's array itself is stored and
     * read later.
     */
    public void downloadImageUrls(Context context, String[] imageUrls, OnDownloadProgressCallback downloadProgressCallback) {
        if (downloading) {
            Toast.makeText(context, "正在下载中请稍等", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imageUrls == null || imageUrls.length == 0) {
            Toast.makeText(context, "需下载的图片为空", Toast.LENGTH_SHORT).show();
            return;
        }
        this.imageUrls = imageUrls;
        this.downloadProgressCallback = downloadProgressCallback;
        totalCount = imageUrls.length;
        downloading = true;
        DownloadImgUtil.downloadImgToFile(context, this.imageUrls[completeCount], this);

    }


    /**
     * Also usable to abandon a running batch: callbacks still in flight then find downloading
     * false and do nothing.
     */
    public void reset() {
        filePaths.clear();
        downloading = false;
        completeCount = 0;
        successCount = 0;
        totalCount = 0;
        this.imageUrls = null;
        this.downloadProgressCallback = null;
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        if (!downloading) {
            return;
        }
        completeCount++;
        successCount++;
        filePaths.add(filePath);
        // For ["a", null, "c"], a success on "a" gives completeCount 1 and a null next entry, so
        // the batch ends with success 1, fail 2 and total 3.
        if (completeCount < totalCount && imageUrls != null && imageUrls[completeCount] != null) {
            // The caller's context is not stored, so later downloads use the platform context.
            DownloadImgUtil.downloadImgToFile(BundlePlatform.getContext(), this.imageUrls[completeCount], this);
        } else {
            if (downloadProgressCallback != null) {
                downloadProgressCallback.onDownloadComplete(successCount, totalCount - successCount, totalCount, filePaths);
            }
            reset();
        }

    }

    @Override
    public void onDownloadFailure(String errMsg) {
        if (!downloading) {
            return;
        }
        completeCount++;
        // If the last download fails after earlier images saved, the batch completes with its
        // counts; the caller gets onDownloadFailure only when no image was saved.
        if (completeCount < totalCount && imageUrls != null && imageUrls[completeCount] != null) {
            DownloadImgUtil.downloadImgToFile(BundlePlatform.getContext(), this.imageUrls[completeCount], this);
        } else {
            if (downloadProgressCallback != null && successCount > 0) {
                downloadProgressCallback.onDownloadComplete(successCount, totalCount - successCount, totalCount, filePaths);
            } else if (downloadProgressCallback != null) {
                downloadProgressCallback.onDownloadFailure("下载失败，请检查网络后重试");
            }
            reset();
        }

    }

    @Override
    public void onDownloading(String progress) {
        if (!downloading) {
            return;
        }
        if (downloadProgressCallback != null) {
            // completeCount is the number of images finished so far; progress is the current
            // image's percent string.
            downloadProgressCallback.onDownloading(completeCount, totalCount, progress);
        }

    }

    public interface OnDownloadProgressCallback {

        /**
         * failTotalCount is totalCount minus successCount, so it includes entries skipped when a
         * batch ends early.
         */
        void onDownloadComplete(int successCount, int failTotalCount, int totalCount, List<String> filePaths);

        void onDownloadFailure(String errorMsg);

        void onDownloading(int completeCount, int totalCount, String progress);
    }
}
