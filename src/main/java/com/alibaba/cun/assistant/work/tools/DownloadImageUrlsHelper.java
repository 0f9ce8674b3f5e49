/*
 * Downloads a batch of image URLs one at a time through one shared instance. downloadImageUrls
 * stores the batch and starts the first download. Each DownloadImgUtil callback counts the result,
 * then either starts the URL at index completeCount or reports the outcome and calls reset. The
 * downloading flag blocks a second batch while one runs and makes callbacks arriving after reset
 * do nothing. Downloads after the first use BundlePlatform.getContext() instead of the caller's
 * context.
 */
package com.alibaba.cun.assistant.work.tools;

import android.content.Context;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * 依次下载网络图片
 */
public class DownloadImageUrlsHelper implements DownloadImgUtil.DownloadToFileCallback{
    /**
     * 是否正在下载
     */
    private boolean downloading = false;
    /**
     * 当前回调下载完成的数量
     * 次数据包括失败数量和成功数量
     */
    private int completeCount;
    /**
     * 当前下载成功数量
     */
    private int successCount;
    /**
     * 需要下载的总数量
     */
    private int totalCount;
    /**
     * 需要下载的图片URL
     */
    private String[] imageUrls;

    private static DownloadImageUrlsHelper instance;

    private OnDownloadProgressCallback downloadProgressCallback;

    private DownloadImageUrlsHelper(){

    }

    /**
     * Created lazily on first call and then shared, so all callers see the same counters and
     * batch.
     */
    public static DownloadImageUrlsHelper getInstance() {
        if (instance == null) {
            instance = new DownloadImageUrlsHelper();
        }
        return instance;
    }

    /**
     * Clears the batch so a new one can start; completeCount must be back at zero because it is
     * the index of the next URL to fetch.
     */
    public void reset(){
        downloading = false;
        completeCount = 0;
        successCount = 0;
        totalCount = 0;
        imageUrls = null;
        downloadProgressCallback = null;
    }

    public void downloadImageUrls(Context context,String[] imageUrls, OnDownloadProgressCallback downloadProgressCallback){
        if (downloading) {
            Toast.makeText(context, "正在下载中请稍等", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imageUrls == null || imageUrls.length == 0) {
            Toast.makeText(context, "需下载的图片为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller's array is kept by reference, and completeCount is 0 here, so index 0 is
        // fetched first.
        this.imageUrls = imageUrls;
        this.downloadProgressCallback = downloadProgressCallback;
        totalCount = imageUrls.length;
        downloading = true;
        //下载第一张图片
        DownloadImgUtil.downloadImgToFile(context,this.imageUrls[completeCount], this);
    }
    public interface OnDownloadProgressCallback{
        /**
         * 单个画面下载进度
         */
        void onDownloading(int currentCount,int totalCount,String currentImageUrl);

        /**
         * failureCount is totalCount - successCount, so it also counts URLs never tried when a
         * null entry ends the batch early.
         */
        void onDownloadComplete(int successCount,int failureCount, int totalCount);
        void onDownloadFailure(String tips);
    }
    @Override
    public void onDownloadSuccess(String savePath) {
        if (!downloading) {
            return;
        }
        completeCount ++;
        successCount ++;
        // completeCount >= totalCount is tested first so the array is never indexed past its end.
        // Worked: three URLs with success, failure, success end with onDownloadComplete(2, 1, 3);
        // with a null second entry, one success ends with (1, 2, 3).
        if (completeCount >= totalCount || imageUrls == null || imageUrls[completeCount] == null) {
            if (downloadProgressCallback != null) {
                downloadProgressCallback.onDownloadComplete(successCount, totalCount - successCount, totalCount);
            }
            reset();
        } else {
            DownloadImgUtil.downloadImgToFile(BundlePlatform.getContext(),this.imageUrls[completeCount], this);
        }
    }

    @Override
    public void onDownloadFailure(String savePath) {
        if (!downloading) {
            return;
        }
        completeCount ++;
        // When the last attempted image fails after earlier ones saved, the run completes with
        // its counts; onDownloadFailure is reported only when no image was saved.
        if (completeCount >= totalCount || imageUrls == null || imageUrls[completeCount] == null) {
            if (downloadProgressCallback != null && successCount > 0) {
                downloadProgressCallback.onDownloadComplete(successCount, totalCount - successCount, totalCount);
            } else if (downloadProgressCallback != null) {
                downloadProgressCallback.onDownloadFailure("下载失败，请检查网络后重试");
            }
            reset();
        } else {
            DownloadImgUtil.downloadImgToFile(BundlePlatform.getContext(),this.imageUrls[completeCount], this);
        }
    }

    @Override
    public void onDownloading(String savePath) {
        if (!downloading) {
            return;
        }
        if (downloadProgressCallback != null) {
            // Passes completeCount, the number of images finished so far, and forwards the
            // argument received from DownloadImgUtil as the current image.
            downloadProgressCallback.onDownloading(completeCount, totalCount, savePath);
        }
    }
}
