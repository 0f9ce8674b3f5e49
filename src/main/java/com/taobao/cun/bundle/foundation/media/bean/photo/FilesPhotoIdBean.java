/*
 * Caches one photo on disk under its photo id, keeping the original bytes in an encrypted storage
 * and handing out readable file paths from a second, unencrypted storage. Originals are written
 * and read through the encrypted store under the secondary key "0". When a path is asked for, the
 * original is either copied as is into the unencrypted store, or, for a valid size, decoded at
 * that size and re-encoded as JPEG into it, and that file's path is returned. Each constructor
 * creates both stores from the platform StorageService, and the Parcel constructor rebuilds them
 * after unparcelling. File id queries are refused with NotSupportedException.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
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
 * 缓存策略:
 * a) 原始图片数据使用加密文件形式
 * b) 对外提供路径的图片使用非加密文件形式
 */
public class FilesPhotoIdBean implements IPhotoIdBean {

    private final String originPhotoId;
    private final ExPhenixSchemeType photoIdScheme;
    private final String photoId;
    private final PhotoSize photoSize;
    /**
     * Holds the original photo data; every read and write of originals uses the secondary key from
     * getSecondaryKey(null), which is "0".
     */
    private final IExFileStorage encryptFileStorage;
    /**
     * Holds the files whose paths are handed out: a plain copy of the original under key "0" and
     * resized copies under keys built from width and height.
     */
    private final IExFileStorage nonEncryptFileStorage;

    private FilesPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        // Both stores come from the StorageService looked up here, so that service must be
        // available before any bean is built or unparcelled.
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        // One option builder serves both stores; the second chain sets the same six options again,
        // changing only the module name and encryption. The caps work out to 20 MiB internal and
        // 40 MiB external.
        StorageOption.Builder storageOptionBuilder = new StorageOption.Builder();
        this.encryptFileStorage = storageService.createExFileStorage(
                storageOptionBuilder
                        .setModuleName("InternalPhoto")
                        .setEncrypt(true)
                        .setUserIsolation(false)
                        .setUserVisible(false)
                        .setMaxInternalCacheSize(20 * 1024 * 1024)
                        .setMaxExternalCacheSize(40 * 1024 * 1024)
                        .build());
        this.nonEncryptFileStorage = storageService.createExFileStorage(
                storageOptionBuilder
                        .setModuleName("ExternalPhoto")
                        .setEncrypt(false)
                        .setUserIsolation(false)
                        .setUserVisible(false)
                        .setMaxInternalCacheSize(20 * 1024 * 1024)
                        .setMaxExternalCacheSize(40 * 1024 * 1024)
                        .build());
    }

    /**
     * PhotoId原始链接
     */
    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    /**
     * @return 该PhotoIdBean关联的fileId,
     * @throws NotSupportedException 不支持的情形下会抛出NotSupportedException异常
     */
    @Override
    public String getFileId() throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * @return 该PhotoIdBean关联的FileIdType, 即FileId的协议类型
     * @throws NotSupportedException 不支持的情形下会抛出NotSupportedException异常
     */
    @NonNull
    @Override
    public FileIdType getFileIdType() throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * 获取该PhotoId的Scheme 协议信息
     */
    @NonNull
    @Override
    public ExPhenixSchemeType getPhotoIdScheme() {
        return photoIdScheme;
    }

    /**
     * 获取PhotoId值
     */
    @NonNull
    @Override
    public String getPhotoId() {
        return photoId;
    }

    /**
     * 获取该PhotoId在内存缓存中使用的CacheKey
     */
    @NonNull
    @Override
    public String getMemCacheKey() {
        // The memory key is photoId plus "_<width>X<height>" when a size is set, so sizes of one
        // photo get separate entries; for example "abc" at 200 by 100 gives "abc_200X100".
        StringBuilder keyBuilder = new StringBuilder(photoId);
        if (null != photoSize) {
            keyBuilder.append('_').append(photoSize.getWidth()).append('X').append(photoSize.getHeight());
        }
        return keyBuilder.toString();
    }

    /**
     * 获取该PhotoId在磁盘缓存中使用的CacheKey
     */
    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        // Unlike the memory key, the disk key ignores the size: it is photoId paired with 0 on
        // every call.
        return new Pair<>(photoId, 0);
    }

    /**
     * 根据PhotoSize信息，获取二级地址
     */
    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize size) {
        // Only a size that passes checkActualSize gets its own key; null or a failing size maps to
        // "0", the key the original is stored under.
        if (null != size && size.checkActualSize()) {
            return String.valueOf(mergeWidthHeight(size));
        }
        return "0";
    }

    /**
     * 合并宽度与高度信息
     */
    private static int mergeWidthHeight(@NonNull PhotoSize size) {
        // Width goes into the upper 16 bits and the low 16 bits of height into the lower half; 200
        // by 100 gives (200 << 16) | 100 = 13107300. Heights above 65535 lose their upper bits,
        // and a width of 32768 or more reaches the sign bit, giving a negative key.
        return (size.width << 16) | (size.height & 0xFFFF);
    }

    /**
     * 获取photo的大小信息
     */
    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    /**
     * 写入PhotoId对应的图片原始数据
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        // Returns whatever saveInputStream reports; the encrypted store holds the data under key
        // "0".
        return encryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, inputStream);
    }

    /**
     * 写入PhotoId对应的图片原始数据
     */
    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        // A null or recycled bitmap cannot be compressed, so it returns false before any storage
        // is opened.
        if (null == bitmap || bitmap.isRecycled()) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            // A null stream skips compression and the method falls through to false.
            outputStream = encryptFileStorage.getOutputStream(photoId, getSecondaryKey(null), null);
            if (null != outputStream) {
                return bitmap.compress(format, quality, outputStream);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            // Runs in finally, so the store is notified whether compression succeeded, failed,
            // threw or never started; the stream is closed after that.
            encryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(null), null);
            SimpleMethodUtils.closeAutoCloseable(outputStream);
        }
        return false;
    }

    /**
     * 打开原始文件流
     */
    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // Reads the encrypted original under key "0"; the caller must close the returned stream.
        return encryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
    }

    /**
     * 获取photoId对应的文件在外部文件夹中的完整路径
     */
    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        // Null or a size failing checkActualSize returns the full-size copy; any other size
        // returns a copy resized to it.
        if (null == photoSize || !photoSize.checkActualSize()) {
            return getOriginalPhotoFullPath();
        } else {
            return getRequiredPhotoFullPath(photoSize);
        }
    }

    /**
     * Returns an existing plain copy if there is one; otherwise copies the encrypted original
     * over, so later calls take the first branch. Returns null when no original is stored or its
     * stream cannot be opened.
     */
    private String getOriginalPhotoFullPath() {
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
        } else {
            if (encryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                InputStream in = encryptFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
                if (null != in) {
                    try {
                        nonEncryptFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, in);
                    } finally {
                        // Closing in finally releases the encrypted stream even if saving throws.
                        SimpleMethodUtils.closeAutoCloseable(in);
                    }
                    return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
                }
            }
        }
        return null;
    }

    /**
     * A cached resized file under the size key is returned without decoding. Otherwise the image
     * is decoded from the encrypted original under key "0", not from an earlier resized copy.
     */
    private String getRequiredPhotoFullPath(@NonNull PhotoSize photoSize) {
        if (nonEncryptFileStorage.containFile(photoId, getSecondaryKey(photoSize), null)) {
            return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
        } else {
            if (encryptFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                // Decodes the original at the requested width and height; a null result makes the
                // whole lookup return null.
                Bitmap bitmap = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(
                        encryptFileStorage,
                        photoId,
                        getSecondaryKey(null),
                        photoSize.width,
                        photoSize.height);
                if (null == bitmap) {
                    return null;
                }
                // With no output stream nothing is written, but the bitmap is still recycled and
                // the path under the size key is returned.
                OutputStream outputStream = nonEncryptFileStorage.getOutputStream(photoId, getSecondaryKey(photoSize), null);
                if (null != outputStream) {
                    boolean compressed = false;
                    try {
                        // Resized copies are re-encoded as JPEG at quality 100, whatever format
                        // the original had.
                        compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    } catch (Exception e) {
                        Logger.log(e);
                    } finally {
                        SimpleMethodUtils.closeAutoCloseable(outputStream);
                    }
                    // On failure or exception the partial file is removed, so the next call's
                    // containFile check does not hand back a broken copy.
                    if (!compressed) {
                        bitmap.recycle();
                        nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(photoSize), null);
                        return null;
                    }
                    // The update notice is sent only after a successful write.
                    nonEncryptFileStorage.notifyFileUpdate(photoId, getSecondaryKey(photoSize), null);
                }
                bitmap.recycle();
                return nonEncryptFileStorage.getFilePath(photoId, getSecondaryKey(photoSize), null);
            }
        }
        return null;
    }

    /**
     * 删除photoId对应的文件在缓存文件夹中的生成文件
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize size) {
        // Removes only the plain copy for that size key; null or an invalid size removes the key
        // "0" copy, and the encrypted original stays.
        nonEncryptFileStorage.removeFile(photoId, getSecondaryKey(size), null);
    }

    /**
     * 清空该PhotoId对应的所有缓存资源
     */
    @Override
    public void clearAllCache() {
        // Uses the id-only removeFile on both stores instead of one secondary key, so it targets
        // the original and every generated copy.
        encryptFileStorage.removeFile(photoId);
        nonEncryptFileStorage.removeFile(photoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; the scheme is written as
        // its int id, so photoIdScheme must be set.
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
    }

    /**
     * The stores are not parcelled; they are recreated with the same options as in the builder
     * constructor.
     */
    private FilesPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        // The scheme is looked up again from the int id written by writeToParcel.
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder storageOptionBuilder = new StorageOption.Builder();
        this.encryptFileStorage = storageService.createExFileStorage(
                storageOptionBuilder
                        .setModuleName("InternalPhoto")
                        .setEncrypt(true)
                        .setUserIsolation(false)
                        .setUserVisible(false)
                        .setMaxInternalCacheSize(20 * 1024 * 1024)
                        .setMaxExternalCacheSize(40 * 1024 * 1024)
                        .build());
        this.nonEncryptFileStorage = storageService.createExFileStorage(
                storageOptionBuilder
                        .setModuleName("ExternalPhoto")
                        .setEncrypt(false)
                        .setUserIsolation(false)
                        .setUserVisible(false)
                        .setMaxInternalCacheSize(20 * 1024 * 1024)
                        .setMaxExternalCacheSize(40 * 1024 * 1024)
                        .build());
    }

    public static final Creator<FilesPhotoIdBean> CREATOR = new Creator<FilesPhotoIdBean>() {
        @Override
        public FilesPhotoIdBean createFromParcel(Parcel source) {
            return new FilesPhotoIdBean(source);
        }

        @Override
        public FilesPhotoIdBean[] newArray(int size) {
            return new FilesPhotoIdBean[size];
        }
    };

    /**
     * Does no validation; build() also creates both storages through StorageService.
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

        public FilesPhotoIdBean build() {
            return new FilesPhotoIdBean(this);
        }
    }
}
