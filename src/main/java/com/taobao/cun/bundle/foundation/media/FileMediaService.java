package com.taobao.cun.bundle.foundation.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.callback.PreviewFileResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;

/**
 * The first previewFile overload takes a full file name and splits off the extension. The second
 * takes the name and extension separately. A null fileIdType is treated as FileIdType.GENERAL.
 * Preview runs only after storage permission is granted.
 */
public interface FileMediaService {

    /**
     * 文件预览api
     * @param context 调用上下文
     * @param fileUrl oss文件链接
     * @param fileName 文件名称（**包含扩展名**）
     * @param fileId 文件在第三方仓库的唯一id
     * @param fileIdType 文件的id类型
     * @param fileSize 文件大小
     * @param resultCallback 文件预览的结果回调
     */
    void previewFile(@NonNull Context context,
                     @Nullable String fileUrl,
                     @NonNull String fileName,
                     @NonNull String fileId,
                     @Nullable FileIdType fileIdType,
                     long fileSize,
                     @Nullable PreviewFileResultCallback resultCallback);

    /**
     * 文件预览api
     *
     * @param context        调用上下文
     * @param fileUrl        oss文件链接
     * @param fileName       文件名称（不含扩展名）
     * @param fileExtName    文件的扩展名
     * @param fileId         文件在第三方仓库的唯一id
     * @param fileIdType     文件的id类型
     * @param fileSize       文件大小
     * @param resultCallback 文件预览的结果回调
     */
    void previewFile(@NonNull Context context,
                     @Nullable String fileUrl,
                     @NonNull String fileName,
                     @NonNull String fileExtName,
                     @NonNull String fileId,
                     @Nullable FileIdType fileIdType,
                     long fileSize,
                     @Nullable PreviewFileResultCallback resultCallback);
}
