/*
 * Defines a Parcelable handle to one photo: identity getters, keys for memory and disk caches, and
 * optional file operations on the photo's data. Operations an implementation cannot offer declare
 * NotSupportedException, which is unchecked, so callers choose whether to catch it; path lookup is
 * marked for worker threads, and a stream returned by readOriginalPhotoData must be closed by the
 * caller.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.Pair;

import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;

import java.io.InputStream;

/**
 * Extending Parcelable makes every implementation provide describeContents and writeToParcel, so
 * beans can be passed between Android components.
 */
public interface IPhotoIdBean extends Parcelable {

    String UNKNOW_PHOTO_EXT = ".unknow";

    /**
     * PhotoId原始链接
     */
    @NonNull
    String getOriginPhotoId();

    /**
     * 获取该PhotoIdBean关联的fileId
     *
     * @return 该PhotoBean关联的fileId
     * @throws NotSupportedException 不支持的情形下会抛出NotSupportedException异常
     */
    String getFileId() throws NotSupportedException;

    /**
     * 获取该PhotoBean关联的FileIdType, 即FileId的协议类型
     *
     * @return 该PhotoBean关联的FileIdType, 即FileId的协议类型
     */
    @NonNull
    FileIdType getFileIdType() throws NotSupportedException;

    /**
     * 获取该PhotoId的Scheme 协议信息
     *
     * @return PhotoIdScheme协议类型
     */
    @NonNull
    ExPhenixSchemeType getPhotoIdScheme();

    /**
     * 获取PhotoId值
     */
    @Deprecated
    @NonNull
    String getPhotoId();

    /**
     * 获取该PhotoId在内存缓存中的cacheKey
     *
     * @return 该PhotoId在内存缓存中的cacheKey
     */
    @NonNull
    String getMemCacheKey();

    /**
     * 获取该PhotoId在磁盘缓存中的cacheKey
     *
     * @return 该PhotoId在磁盘缓存中的cacheKey
     */
    @NonNull
    Pair<String, Integer> getDiskCacheKey();

    /**
     * 获取photo的大小信息
     */
    @Nullable
    PhotoSize getPhotoSize() throws NotSupportedException;

    /**
     * 获取photoId对应的文件在外部文件夹中的完整路径
     *
     * @param photoSize 期望获取到的图片尺寸信息
     * @return 获取不到,则返回null,否则返回完整路径
     */
    @Nullable
    @WorkerThread
    String getPhotoFullPathInExFileDir(@Nullable final PhotoSize photoSize) throws NotSupportedException;

    /**
     * 写入PhotoId对应的图片原始数据
     *
     * @param inputStream 图片数据
     */
    boolean writeOriginalPhotoData(@NonNull final InputStream inputStream) throws NotSupportedException;

    /**
     * 写入PhotoId对应的图片原始数据,
     *
     * @param bitmap  bitmap
     * @param format  JPEG / PNG
     * @param quality [0, 100]
     */
    boolean writeOriginalPhotoData(final Bitmap bitmap, @NonNull final Bitmap.CompressFormat format, int quality) throws NotSupportedException;

    /**
     * 打开原始文件流
     *
     * @return 返回的InputStream需由调用方关闭
     */
    @Nullable
    InputStream readOriginalPhotoData() throws NotSupportedException;

    /**
     * 删除photoId对应的文件在缓存文件夹中的生成文件
     *
     * @param photoSize 缓存文件对应的尺寸
     */
    void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize);

    /**
     * 清空该PhotoId对应的所有缓存资源
     */
    void clearAllCache();
}
