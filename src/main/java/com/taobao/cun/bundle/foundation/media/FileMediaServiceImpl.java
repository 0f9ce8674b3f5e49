/*
 * Previews files for the caller. The first overload splits the file name into a base name and an
 * extension at the last dot, then calls the second. The second replaces a null ID type with
 * GENERAL and requests the write-external-storage permission. When the permission is granted it
 * submits a PreviewFileTask to the shared ThreadPool executor; when it is denied it shows a long
 * toast.
 */
package com.taobao.cun.bundle.foundation.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.task.PreviewFileTask;
import com.taobao.cun.network.ThreadPool;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.concurrent.ExecutorService;

final class FileMediaServiceImpl implements FileMediaService {

    private final ExecutorService mExecutor;

    FileMediaServiceImpl() {
        // The executor comes from the ThreadPool singleton and is shared, not owned by this
        // service.
        mExecutor = ThreadPool.getInstance().getPool();
    }

    @Override
    public void previewFile(@NonNull Context context, @Nullable String fileUrl, @NonNull String fileName, @NonNull String fileId, @Nullable FileIdType fileIdType, long fileSize, @Nullable PreviewFileResultCallback resultCallback) {
        // Example: "report.v2.pdf" gives "report.v2" and "pdf". A name with no dot keeps its full
        // name and an empty extension, and "a." gives "a" and "".
        int extIndex = fileName.lastIndexOf('.');
        String fileRealName = fileName;
        String fileExtName;
        if (extIndex == -1) {
            fileExtName = "";
        } else {
            fileRealName = fileName.substring(0, extIndex);
            fileExtName = fileName.substring(extIndex + 1);
        }
        previewFile(context, fileUrl, fileRealName, fileExtName, fileId, fileIdType, fileSize, resultCallback);
    }

    @Override
    public void previewFile(@NonNull final Context context, @Nullable final String fileUrl, @NonNull final String fileName, @NonNull final String fileExtName, @NonNull final String fileId, @Nullable final FileIdType fileIdType, final long fileSize, @Nullable final PreviewFileResultCallback resultCallback) {
        // A null type becomes GENERAL before the task is built, so PreviewFileTask never receives
        // null.
        final FileIdType newFileIdType = fileIdType == null ? FileIdType.GENERAL : fileIdType;
        PermissionUtil.buildPermissionTask(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setRationalStr("文件预览功能需要使用您的存储访问权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        PreviewFileTask task = new PreviewFileTask(context, fileUrl, fileName, fileExtName, fileId, newFileIdType, fileSize, resultCallback);
                        // The task runs on a pool thread, and the outcome reaches the caller only
                        // through the task's resultCallback.
                        mExecutor.submit(task);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "请到设置中开启存储访问权限", Toast.LENGTH_LONG).show();
                    }
                })
                .execute();
    }
}
