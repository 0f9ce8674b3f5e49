/*
 * Presents an existing image file at an external path as a read-only photo id bean: both write
 * methods and the file id getters throw NotSupportedException, and readOriginalPhotoData opens the
 * file directly. When a caller asks for a concrete size, getPhotoFullPathInExFileDir either
 * returns the original path or decodes the file at that size and writes a JPEG copy into a
 * non-encrypted storage. That copy is keyed by photoId plus a secondary key that packs width and
 * height. removeTempPhotoInExFileDir and clearAllCache delete those copies. The bean travels
 * through a Parcel, and its Builder and Parcel constructors set up identical storage options.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 原始图片Id对象，该对象为原始图片的Bean对象，详细介绍参照 {@link IPhotoIdBean}
 * <p/>
 * 该类直接将外部图片做为照片，具体细节为：
 * <ol>
 * <li>
 * 原始图片数据直接读取自外部文件路径，不支持写入；
 * </li>
 * <li>
 * 需要指定尺寸时，将原文件（{@link #getPhotoFullPathInExFileDir(PhotoSize)}）按尺寸压缩后拷贝到新的存储区域，
 * 该文件存储区域的存在由业务来维护，详细参照{@link #removeTempPhotoInExFileDir(PhotoSize)}。
 * </li>
 * </ol>
 * <p/>
 *
 * @see IPhotoIdBean
 * @see PhotoSize
 */

public class FilePhotoIdBean implements IPhotoIdBean {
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
     * 原始图片的文件路径
     */
    private final String photoFullPath;

    /**
     * 备份图片的扩展名
     */
    private final String photoExt;

    /**
     * 用于保存图压缩保存的文件管理器，该文件管理器的文件默认为非加密的，{@link #removeTempPhotoInExFileDir(PhotoSize)}
     * 会删除该文件管理器中指定的key/secondaryKey对应的文件
     */
    private final IExFileStorage nonEncryptFileStorage;

    private FilePhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        this.photoFullPath = builder.photoFullPath;
        this.photoExt = builder.photoExt;

        // Each instance builds its own storage handle with fixed options: module "ExternalPhoto",
        // unencrypted, not user-isolated, with caps of 20 * 1024 * 1024 = 20971520 bytes internal
        // and 41943040 bytes external. The Parcel constructor repeats these options, so both
        // copies must be changed together.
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
        // The memory key adds the size whenever photoSize is set, even if it fails
        // checkActualSize; for photoId "abc" and a 200 by 100 size the key is "abc_200X100", and
        // with no size it is just "abc".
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
        // The disk key ignores the size: every bean with the same photoId maps to (photoId, 0).
        return new Pair<>(photoId, 0);
    }

    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize photoSize) {
        // Sizes that are null or fail checkActualSize map to "0"; any other size becomes the
        // packed width/height written as a decimal string.
        if (null == photoSize || !photoSize.checkActualSize()) {
            return "0";
        }
        return String.valueOf(mergeWidthHeight(photoSize));
    }

    // 宽度占高16位，高度占低16位
    private static int mergeWidthHeight(@NonNull PhotoSize photoSize) {
        // For width 640 and height 480: 640 << 16 is 41943040, and OR with 480 gives 41943520; the
        // height is masked to its low 16 bits before the OR so it cannot spill into the width
        // bits.
        return (photoSize.width << 16) | (photoSize.height & 0xFFFF);
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream is) throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        throw new NotSupportedException();
    }

    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // Returns null when the path is empty, the file does not exist, or opening it throws (the
        // exception is logged); otherwise the caller receives an open stream and is responsible
        // for closing it.
        if (!TextUtils.isEmpty(photoFullPath)) {
            final File oriPhotoFile = new File(photoFullPath);
            if (oriPhotoFile.exists()) {
                try {
                    return new FileInputStream(oriPhotoFile);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        // Without a usable size the original file path is returned unchanged, and nothing is
        // written to storage.
        if (null == photoSize || !photoSize.checkActualSize()) {
            return photoFullPath;
        }

        // 是否需要进行尺寸处理
        int compressAction = BitmapCodecUtils.checkActualPhotoNeedCompress(new File(photoFullPath), photoSize);
        if (-1 == compressAction) {
            return null;
        }
        if (0 == compressAction) {
            return photoFullPath;
        }

        // The copy is decoded again on every call that reaches here; an existing copy in storage
        // is not looked up first.
        Bitmap middleBitmap = BitmapCodecUtils.getBitmapByWidthHeight(new File(photoFullPath), photoSize.width, photoSize.height);
        if (null == middleBitmap) {
            return null;
        }
        // The copy is stored under photoId with the packed-size secondary key, so different sizes
        // of one photo sit side by side and removeTempPhotoInExFileDir can delete one size at a
        // time. If no stream is available, writing is skipped and the storage path is still
        // returned.
        OutputStream os = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
        if (null != os) {
            boolean compressed = false;
            try {
                // Always encodes as JPEG at quality 100, whatever photoExt holds; the stream is
                // closed in finally whether compress succeeds or throws.
                compressed = middleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                SimpleMethodUtils.closeAutoCloseable(os);
            }
            // On failure the partly written file is removed so the path is not handed out for
            // broken data, and the bitmap is recycled before returning null.
            if (!compressed) {
                middleBitmap.recycle();
                nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                return null;
            }
            // Only after a successful write is the storage told that the file changed.
            nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
        }
        // The bitmap is recycled here because only its encoded copy is returned, as a path.
        middleBitmap.recycle();
        return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
    }

    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize) {
        // Null or unusable sizes never produced a copy, since they get the original path, so there
        // is nothing to delete.
        if (null == photoSize || !photoSize.checkActualSize()) {
            return;
        }
        nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
    }

    @Override
    public void clearAllCache() {
        // Calls the single-key removeFile with just photoId, whereas removeTempPhotoInExFileDir
        // also passes a secondary key.
        nonEncryptFileStorage.removeFile(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; the scheme is written as its
        // int id, so photoIdScheme must be non-null or getId throws NullPointerException.
        dest.writeString(originPhotoId);
        dest.writeInt(photoIdScheme.getId());
        dest.writeString(photoId);
        dest.writeParcelable(photoSize, flags);
        dest.writeString(photoFullPath);
        dest.writeString(photoExt);
    }

    private FilePhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        // The int id is turned back into a scheme by ofPhotoIdScheme, the counterpart of getId in
        // writeToParcel.
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.photoFullPath = in.readString();
        this.photoExt = in.readString();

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

    public static final Parcelable.Creator<FilePhotoIdBean> CREATOR = new Parcelable.Creator<FilePhotoIdBean>() {
        @Override
        public FilePhotoIdBean createFromParcel(Parcel source) {
            return new FilePhotoIdBean(source);
        }

        @Override
        public FilePhotoIdBean[] newArray(int size) {
            return new FilePhotoIdBean[size];
        }
    };

    /**
     * The Builder performs no checks: any setter not called leaves its field null in the built
     * bean, and build() also creates the storage handle.
     */
    public static class Builder {
        private String originPhotoId;
        private ExPhenixSchemeType photoIdScheme;
        private String photoId;
        private PhotoSize photoSize;
        private String photoFullPath;
        private String photoExt;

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

        public Builder setPhotoFullPath(String photoFullPath) {
            this.photoFullPath = photoFullPath;
            return this;
        }

        public Builder setPhotoExt(String photoExt) {
            this.photoExt = photoExt;
            return this;
        }

        public FilePhotoIdBean build() {
            return new FilePhotoIdBean(this);
        }
    }
}
