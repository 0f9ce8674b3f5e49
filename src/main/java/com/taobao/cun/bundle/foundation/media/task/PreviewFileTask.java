/*
 * Opens a remote file for the user. Images go to the photo preview service; other types are opened
 * from a local cache, or downloaded first, and then handed to an external viewer. run() validates
 * the URL, name and extension, derives the MIME type from the extension, and picks a path. As the
 * HttpDownloadTask callback, this class turns each download event into a main-thread call on the
 * optional PreviewFileResultCallback. Both the cache lookup and the download key the storage entry
 * on fileName plus fileExt, not on fileId.
 */
package com.taobao.cun.bundle.foundation.media.task;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.Assist;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.utils.FileUtils;
import com.taobao.cun.bundle.foundation.media.utils.MIMETypeUtils;
import com.taobao.cun.bundle.foundation.media.wrapper.CancelableWrapper;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.network.ThreadPool;

import java.io.File;
import java.lang.ref.SoftReference;

public class PreviewFileTask implements HttpDownloadTask.Callback, Runnable {
    /**
     * Assigned in processOtherMIMEType before the task is submitted, so it is already set when
     * onStart builds the cancel wrapper.
     */
    private HttpDownloadTask mDownlaodTask;

    /*网络获取的基本信息*/
    private final String fileUrl;//任务地址;
    @NonNull
    private final String fileName;//文件名称
    private final String fileExt;//文件扩展名
    @NonNull
    private final String fileId;//文件唯一标示
    @NonNull
    private final FileIdType mFileIdType;
    private long fileSize;//文件大小

    /**
     * A placeholder until run() replaces it with the type derived from the extension, before
     * either preview path reads it.
     */
    private String mMIMEType = "*/*";

    private final IExFileStorage exFileStorage;
    private final PhotoMediaService photoMediaService;

    @Nullable
    private final PreviewFileResultCallback callback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SoftReference<Context> mContextRef;
    /**
     * Held strongly, unlike the context, so error strings can still be resolved after the context
     * reference has been cleared.
     */
    private final Resources mResources;


    public PreviewFileTask(@NonNull Context context, @Nullable String fileUrl, @NonNull String fileName, @NonNull String fileExt, @NonNull String fileId, @NonNull FileIdType fileIdType, long fileSize, @Nullable PreviewFileResultCallback callback) {
        this.photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
        this.mContextRef = new SoftReference<>(context);
        this.mResources = context.getResources();
        this.fileUrl = fileUrl;//任务地址;
        this.fileName = fileName;//文件名称
        // The extension is normalised once here, and the corrected value is used for validation,
        // MIME lookup and the storage key.
        this.fileExt = MIMETypeUtils.correctFileExt(fileExt);//文件扩展名
        this.fileId = fileId;//文件唯一标示
        this.mFileIdType = fileIdType;
        this.fileSize = fileSize;//文件大小
        this.callback = callback;

        StorageService storageService = BundlePlatform.getService(StorageService.class);

        StorageOption.Builder builder = new StorageOption.Builder();

        builder.setUserIsolation(false)//不进行用户隔离
                .setUserVisible(true)//用户可见
                .setEncrypt(false)//不加密
                .setModuleName("PreviewFile")//存放在文件缓存模块
                .setMaxInternalCacheSize(10 * 1024 * 1024L)//内置文件缓存大小为10M
                .setMaxExternalCacheSize(100 * 1024 * 1024L);// 外置文件缓存大小为100M

        // The storage is created eagerly, even when run() later takes the image path or fails
        // validation.
        exFileStorage = storageService.createExFileStorage(builder.build());
    }

    @Override
    public void run() {

        // All three validation failures use code 1001 and differ only in the message resource.
        if (TextUtils.isEmpty(fileUrl)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filelink);
            return;
        } else if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileExt)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filename);
            return;
        }

        // The extension was checked as non-empty above, so this always looks up a dotted form; for
        // example, pdf becomes .pdf.
        mMIMEType = MIMETypeUtils.getMIMETypeFromExt(TextUtils.isEmpty(fileExt) ? "" : ("." + fileExt));

        if (TextUtils.isEmpty(mMIMEType)) {
            notifyError(1001, R.string.cun_media_previewfile_invalid_filetype);
            return;
        }

        // Images never touch the file cache or the downloader; every other type does.
        if (MIMETypeUtils.checkImageMIMEType(mMIMEType)) {
            processImageMIMEType();
        } else {
            processOtherMIMEType();
        }

    }

    private void processImageMIMEType() {
        // Runs on the main thread. If the context has been cleared by then, the preview is dropped
        // silently and the callback is never told.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = mContextRef.get();

                if (context == null) {
                    return;
                }

                String photoId = Assist.wrapRemotePhotoIdbyFileId(fileUrl, mFileIdType, fileId);

                photoMediaService.previewPhoto(context, photoId);
            }
        });

    }

    private void processOtherMIMEType() {

        // A cached copy is used only if storage reports it, returns a non-empty path, and that
        // path is an existing regular file. Any other case falls through to a fresh download,
        // which first deletes the stored entry.
        if (exFileStorage.containFile(fileName, null, fileExt)) {
            final String filePath = exFileStorage.getFilePath(fileName, null, fileExt);

            if (!TextUtils.isEmpty(filePath)) {

                final File mDestFile = new File(filePath);

                if (mDestFile.exists() && mDestFile.isFile()) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startThirdAppPreviewFile(mDestFile.getAbsolutePath());
                        }
                    });

                    return;
                }
            }
        }
        // fileName serves as the storage primary key, so the cache check above and the download
        // share one entry.
        mDownlaodTask = new HttpDownloadTask(fileUrl, fileId, mFileIdType, exFileStorage, fileName, fileExt, fileSize, this);
        ThreadPool.getInstance().getPool().submit(mDownlaodTask);
    }

    @Override
    public void onStart() {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The wrapper lets the dialog's cancel set the download's flag. The download
                    // notices it at its next check and reports through onCanceled.
                    callback.onCreateProgressDialog(new PreviewFileCancelableWrapper(mDownlaodTask));
                }
            });
        }
    }

    @Override
    public void onProgress(final long downloadSize, final long totalSize) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateProgress4ProgressDialog(downloadSize, totalSize);
                }
            });
        }
    }

    @Override
    public void onFinish(@NonNull final File destFile) {
        // Posted even without a callback, so a finished download still opens the viewer.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCloseProgressDialog();
                }

                startThirdAppPreviewFile(destFile.getAbsolutePath());
            }
        });
    }


    @Override
    public void onFail(final int errCode, final String errMsg) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCloseProgressDialog();

                    callback.onFailure(errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void onCanceled() {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCloseProgressDialog();
                    callback.onFailure(1003, mResources.getString(R.string.cun_media_previewfile_canceled));
                }
            });
        }
    }

    private void startThirdAppPreviewFile(@NonNull String destFilePath) {
        Context context = mContextRef.get();

        if (context == null) {
            return;
        }
        // The MIME-specific viewer is tried first; if it returns false, the call falls back to
        // previewUnknowMimeFile with only the path.
        if (!FileUtils.previewMimeFile(context, destFilePath, mMIMEType)) {
            FileUtils.previewUnknowMimeFile(context, destFilePath);
        }
    }

    /**
     * Static, so it holds only the download task and not this PreviewFileTask.
     */
    static class PreviewFileCancelableWrapper implements CancelableWrapper {
        private final HttpDownloadTask mDownloadTask;

        private PreviewFileCancelableWrapper(@NonNull HttpDownloadTask downloadTask) {
            this.mDownloadTask = downloadTask;
        }

        @Override
        public void cancel() {
            mDownloadTask.cancelDownload();
        }
    }

    /**
     * Resolves the string with the resources captured at construction, then posts the error like
     * the other overload.
     */
    private void notifyError(int errCode, int resId) {
        notifyError(errCode, mResources.getString(resId));
    }

    private void notifyError(final int errCode, final String errMsg) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errCode, errMsg);
                }
            });
        }
    }

}
