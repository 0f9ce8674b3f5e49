/*
 * Keeps the original image inside a non-encrypted "ExternalPhoto" storage rather than at an
 * outside path: writeOriginalPhotoData stores it under photoId with secondary key "0", and
 * readOriginalPhotoData and the unsized path lookup read it back from there. A sized request first
 * looks for an existing copy under photoId plus the packed width/height key, and otherwise decodes
 * the stored original at that size and saves a JPEG copy next to it. So the original must be
 * written before any sized path can be produced. Only the identifiers and size cross a Parcel,
 * since the image data lives in storage.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.utils.BitmapCodecUtils;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 使用非加密文件存储保存原始图片数据的图片Id对象，详细介绍参照 {@link IPhotoIdBean}
 * <p/>
 * 具体细节为：
 * <ol>
 * <li>
 * 原始图片数据通过{@link #writeOriginalPhotoData(InputStream)}等接口写入该存储，之后读取的原始图片数据皆来自该存储；
 * </li>
 *
 * <li>
 * 需要指定尺寸时，基于存储内的原始图片生成按尺寸压缩的副本，保存在同一存储区域内。
 * </li>
 * </ol>
 * <p/>
 *
 * @see IPhotoIdBean
 * @see PhotoSize
 */

public class FilenPhotoIdBean implements IPhotoIdBean {
    /**
     * 该原始图片的唯一标识
     */
    private final String originPhotoId;

    /**
     * 标识该图片的用途（在应用中做什么用）
     */
    private final ExPhenixSchemeType photoIdScheme;

    /**
     * 备份图片Id标识
     */
    private final String photoId;

    /**
     * 备份图片的尺寸
     */
    @Nullable
    private final PhotoSize photoSize;

    /**
     * 用于保存原始图片及压缩后图片的文件管理器，该文件管理器的文件默认为非加密的
     */
    private final IExFileStorage nonEncryptFileStorage;

    private FilenPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;

        // Same storage options as the Parcel constructor (20971520 bytes internal, 41943040
        // external); keep the two in step.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false)
                .setUserIsolation(false)
                .setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024)
                .setMaxExternalCacheSize(40 * 1024 * 1024);
        nonEncryptFileStorage = storageService.createExFileStorage(optionBuilder.build());
    }

    @Override
    @NonNull
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    @Override
    public String getFileId() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    @NonNull
    public FileIdType getFileIdType() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    @NonNull
    public ExPhenixSchemeType getPhotoIdScheme() {
        return photoIdScheme;
    }

    @Override
    @NonNull
    public String getPhotoId() {
        return photoId;
    }

    @Override
    @NonNull
    public String getMemCacheKey() {
        // Memory key example: photoId "abc" with a 200 by 100 size gives "abc_200X100"; the size
        // is appended even when it fails checkActualSize.
        StringBuilder builder = new StringBuilder(photoId);
        if (null != photoSize) {
            builder.append('_');
            builder.append(photoSize.getWidth());
            builder.append('X');
            builder.append(photoSize.getHeight());
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        // All sizes of one photoId share the disk key (photoId, 0).
        return new Pair<>(photoId, 0);
    }

    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize photoSize) {
        // Null or unusable sizes share "0", which is also the key the original is written under,
        // so they resolve to the original entry.
        if (null == photoSize || !photoSize.checkActualSize()) {
            return "0";
        }
        return String.valueOf(mergeWidthHeight(photoSize));
    }

    // 宽度占高16位，高度占低16位
    private static int mergeWidthHeight(@NonNull PhotoSize photoSize) {
        // Width 640 and height 480 give (640 << 16) | 480 = 41943520; masking the height keeps it
        // in the low 16 bits.
        return (photoSize.width << 16) | (photoSize.height & 0xFFFF);
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream is) throws NotSupportedException {
        // Stores the stream as the original under secondary key "0"; the result is whatever
        // saveInputStream reports.
        return nonEncryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, is);
    }

    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        // A null or recycled bitmap cannot be encoded, so the method returns false without
        // touching storage.
        if (null == bitmap || bitmap.isRecycled()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(null), null);
            if (null != os) {
                // The compress result is returned, but the finally block runs first: it notifies
                // the storage of an update and closes the stream, and it does so after a failure
                // or when no stream was obtained as well.
                return bitmap.compress(format, quality, os);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(null), null);
            SimpleMethodUtils.closeAutoCloseable(os);
        }
        return false;
    }

    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // Returns whatever the storage yields for the original entry; the caller closes the
        // stream.
        return nonEncryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
    }

    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        if (null == photoSize || !photoSize.checkActualSize()) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
        }
        return getRequiredPhotoFullPath(photoSize);
    }

    @Nullable
    private String getRequiredPhotoFullPath(@NonNull PhotoSize photoSize) {
        // An existing copy for this size is reused, so each size is encoded once until its file is
        // removed.
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(photoSize), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        }

        // Without a stored original there is nothing to resize, so null is returned.
        if (!nonEncryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            return null;
        }

        // The original is decoded from storage at the requested width and height; a null bitmap
        // ends the call with null.
        Bitmap middleBitmap = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(nonEncryptFileStorage, photoId, getSecondaryKey(null), photoSize.width, photoSize.height);
        if (null == middleBitmap) {
            return null;
        }
        // The copy shares photoId with the original but uses the packed-size key. If no stream is
        // available the write is skipped and the path is still returned.
        OutputStream os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
        if (null != os) {
            boolean compressed = false;
            try {
                // Encoded as JPEG at quality 100; the stream is closed in finally whether compress
                // succeeds or throws.
                compressed = middleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                SimpleMethodUtils.closeAutoCloseable(os);
            }
            // On failure the partial copy is deleted so the containFile check above will not reuse
            // it on the next call.
            if (!compressed) {
                middleBitmap.recycle();
                nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                return null;
            }
            nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
        }
        // Only the path is returned, so the bitmap's memory is released here.
        middleBitmap.recycle();
        return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
    }

    /**
     * Sized copies are not deleted here; they stay in storage and are reused by
     * getRequiredPhotoFullPath until clearAllCache calls removeFile for photoId.
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize) {
        // Do nothing
    }

    @Override
    public void clearAllCache() {
        // Passes only photoId to removeFile, with no secondary key, unlike the per-size calls
        // elsewhere.
        nonEncryptFileStorage.removeFile(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; photoIdScheme is written via getId and so
        // must be non-null. No path is written because the data is found again in storage by
        // photoId.
        dest.writeString(originPhotoId);
        dest.writeInt(photoIdScheme.getId());
        dest.writeString(photoId);
        dest.writeParcelable(photoSize, flags);
    }

    private FilenPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());

        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false)
                .setUserIsolation(false)
                .setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024)
                .setMaxExternalCacheSize(40 * 1024 * 1024);
        nonEncryptFileStorage = storageService.createExFileStorage(optionBuilder.build());
    }

    public static final Parcelable.Creator<FilenPhotoIdBean> CREATOR = new Parcelable.Creator<FilenPhotoIdBean>() {
        @Override
        public FilenPhotoIdBean createFromParcel(Parcel source) {
            return new FilenPhotoIdBean(source);
        }

        @Override
        public FilenPhotoIdBean[] newArray(int size) {
            return new FilenPhotoIdBean[size];
        }
    };

    /**
     * Unset Builder fields stay null; build() also creates the storage handle.
     */
    public static class Builder {
        private String originPhotoId;
        private ExPhenixSchemeType photoIdScheme;
        private String photoId;
        private PhotoSize photoSize;

        public Builder setOriginPhotoId(String originPhotoId) {
            this.originPhotoId = originPhotoId;
            return this;
        }

        public Builder setPhotoIdScheme(ExPhenixSchemeType photoIdScheme) {
            this.photoIdScheme = photoIdScheme;
            return this;
        }

        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public Builder setPhotoSize(PhotoSize photoSize) {
            this.photoSize = photoSize;
            return this;
        }

        public FilenPhotoIdBean build() {
            return new FilenPhotoIdBean(this);
        }
    }
}
