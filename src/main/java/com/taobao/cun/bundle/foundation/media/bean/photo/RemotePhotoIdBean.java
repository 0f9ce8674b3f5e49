/*
 * Describes a photo identified by a remote file id and maps it to local files kept in one or two
 * external file storages. Instances come from the Builder or from a Parcel, and both constructors
 * pick the storages from the encrypt flag. With encrypt set, the encrypted "InternalPhoto" storage
 * holds the original and the plain "ExternalPhoto" storage receives readable copies; without it, a
 * single plain storage holds everything. getPhotoFullPathInExFileDir returns the original under
 * secondary key "0", or a resized JPEG under a key packed from width and height, decoding and
 * writing that copy from the stored original the first time it is asked for. Writing photo data is
 * refused and reading returns null.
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
 * <p>云系统的文件ID</p>
 */
public class RemotePhotoIdBean implements IPhotoIdBean {
    /**
     * Required by Android's Parcelable contract; it delegates to the private Parcel constructor,
     * which rebuilds the storages because they are not written to the parcel.
     */
    public static final Parcelable.Creator<RemotePhotoIdBean> CREATOR = new Parcelable.Creator<RemotePhotoIdBean>() {
        @Override
        public RemotePhotoIdBean createFromParcel(Parcel in) {
            return new RemotePhotoIdBean(in);
        }

        @Override
        public RemotePhotoIdBean[] newArray(int size) {
            return new RemotePhotoIdBean[size];
        }
    };

    private final String originPhotoId;
    /**
     * The only non-final field; it is carried through the Builder and the Parcel, and nothing in
     * this class reads it.
     */
    private       String standardUrl;
    private final String fileId;
    private final FileIdType fileIdType;
    private final ExPhenixSchemeType photoIdScheme;
    private final String photoId;
    /**
     * Requested display size; it only feeds getMemCacheKey.
     */
    private final PhotoSize photoSize;
    /**
     * Size of the raw image; it only feeds the integer half of getDiskCacheKey.
     */
    private final PhotoSize rawPhotoSize;
    private final String photoExt;
    private final boolean encrypt;
    /**
     * secondPriorityFileStorage is non-null exactly when encrypt is true, and every use of it in
     * the encrypted branches relies on that.
     */
    private final IExFileStorage firstPriorityFileStorage, secondPriorityFileStorage;

    /**
     * Copies the Builder fields without validation, then sets up storage the same way the Parcel
     * constructor does, so the two must be kept in step.
     */
    private RemotePhotoIdBean(Builder builder) {
        originPhotoId = builder.originPhotoId;
        standardUrl = builder.standardUrl;
        fileId = builder.fileId;
        fileIdType = builder.fileIdType;
        photoIdScheme = builder.photoIdScheme;
        photoId = builder.photoId;
        photoSize = builder.photoSize;
        rawPhotoSize = builder.rawPhotoSize;
        photoExt = builder.photoExt;
        encrypt = builder.encrypt;

        StorageService storageService = BundlePlatform.getService(StorageService.class);
        // One option builder is reused for both storages; the second configuration sets every
        // option again, so nothing from the encrypted setup carries over. The caps are 20 MiB
        // (20,971,520 bytes) internal and 40 MiB (41,943,040 bytes) external.
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        if(encrypt) {
            optionBuilder.setModuleName("InternalPhoto")
                .setEncrypt(true).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            firstPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
            optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            secondPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
        }else {
            optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            firstPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
            secondPriorityFileStorage = null;
        }
    }

    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    @Override
    public String getFileId() throws NotSupportedException {
        return fileId;
    }

    @NonNull
    @Override
    public FileIdType getFileIdType() throws NotSupportedException {
        return fileIdType;
    }

    @NonNull
    @Override
    public ExPhenixSchemeType getPhotoIdScheme() {
        return photoIdScheme;
    }

    @NonNull
    @Override
    public String getPhotoId() {
        return photoId;
    }

    @NonNull
    @Override
    public String getMemCacheKey() {
        StringBuilder sb = new StringBuilder(photoId);
        if (photoSize != null) {
            sb.append('_')
                    .append(photoSize.getWidth())
                    .append('X')
                    .append(photoSize.getHeight());
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        return new Pair<String, Integer>(photoId, rawPhotoSize == null ? 0 : (mergeWidthHeight(rawPhotoSize)));
    }

    /**
     * "0" names the original image; any sized copy gets the packed size as a decimal string. A
     * size counts only when checkActualSize() returns true, otherwise it falls back to "0".
     */
    @NonNull
    private String getSecondaryKey(@Nullable PhotoSize requiredSize){
        return  requiredSize == null || !requiredSize.checkActualSize() ? "0" : String.valueOf(mergeWidthHeight(requiredSize));
    }

    /**
     * Puts width in the high 16 bits and height in the low 16, for example 640 by 480 gives 640 *
     * 65536 + 480 = 41943520. Distinct pairs only give distinct values while both sides stay
     * within 0..65535.
     */
    private static int mergeWidthHeight(@NonNull PhotoSize size){
        return (size.width << 16) | (size.height & 0xFFFF);
    }

    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize requiredSize) throws NotSupportedException {
        if(requiredSize == null || !requiredSize.checkActualSize()) {
            return getOriginalPhotoFullPath();
        }else {
            return getRequiredPhotoFullPath(requiredSize);
        }
    }

    /**
     * In encrypted mode a readable plain copy is preferred. If only the encrypted original exists,
     * it is streamed into the plain storage and that new path is returned. Null means no original
     * is stored.
     */
    private String getOriginalPhotoFullPath(){
        if(encrypt) {
            if(secondPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
            }
            if(firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                InputStream inputStream = firstPriorityFileStorage.getInputStream(photoId, getSecondaryKey(null), null);
                // A missing stream returns null before any copy is attempted.
                if(inputStream == null) {
                    return null;
                }else {
                    // The input stream is closed in finally even if saving fails, and any
                    // exception from saveInputStream still propagates to the caller.
                    try {
                        secondPriorityFileStorage.saveInputStream(photoId, getSecondaryKey(null), null, inputStream);
                    }finally {
                        SimpleMethodUtils.closeAutoCloseable(inputStream);
                    }
                    return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
                }
            }
        }else {
            if(firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                return firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(null), null);
            }
        }
        return null;
    }

    /**
     * Returns a cached sized copy if one exists. Otherwise it decodes the original at the
     * requested size and writes it as JPEG under the sized key. In encrypted mode the copy goes to
     * the plain storage; otherwise it goes to the same storage as the original. Null means neither
     * the copy nor the original is available, or decoding or compressing failed.
     */
    private String getRequiredPhotoFullPath(@NonNull PhotoSize requiredSize) {
        if(encrypt) {
            if (secondPriorityFileStorage.containFile(photoId, getSecondaryKey(requiredSize), null)) {
                return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(requiredSize), null);
            } else if (firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                // The original is always read through key "0" from the first-priority storage,
                // whichever storage receives the resized copy.
                Bitmap bitmap = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(firstPriorityFileStorage, photoId, getSecondaryKey(null), requiredSize.width, requiredSize.height);
                if (bitmap != null) {
                    OutputStream outputStream = secondPriorityFileStorage.getOutputStream(photoId, getSecondaryKey(requiredSize), null);
                    if (outputStream != null) {
                        boolean compressed = false;
                        try {
                            // Quality 100 keeps the resized copy as close to the decoded bitmap as
                            // JPEG allows; compress returns false instead of throwing on some
                            // failures, so both outcomes are handled.
                            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } catch (Exception e) {
                            Logger.log(e);
                        } finally {
                            SimpleMethodUtils.closeAutoCloseable(outputStream);
                        }
                        // A failed write may leave a partial entry under the sized key; removing
                        // it keeps later containFile checks from returning a broken copy.
                        if (!compressed) {
                            bitmap.recycle();
                            secondPriorityFileStorage.removeFile(photoId, getSecondaryKey(requiredSize), null);
                            return null;
                        }
                        // The storage is told about the new entry only after the stream is closed
                        // and the write succeeded.
                        secondPriorityFileStorage.notifyFileUpdate(photoId, getSecondaryKey(requiredSize), null);
                    }
                    // The decoded bitmap is only needed for writing, so it is recycled on every
                    // path that returns.
                    bitmap.recycle();
                    return secondPriorityFileStorage.getFilePath(photoId, getSecondaryKey(requiredSize), null);
                }
            }
        }else {
            // Same steps as the encrypted branch, except the decoded copy is written next to the
            // original in the single plain storage.
            if (firstPriorityFileStorage.containFile(photoId, getSecondaryKey(requiredSize), null)) {
                return firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(requiredSize), null);
            } else if (firstPriorityFileStorage.containFile(photoId, getSecondaryKey(null), null)) {
                Bitmap bitmap = BitmapCodecUtils.getBitmapByWidthHeightFromExFile(firstPriorityFileStorage, photoId, getSecondaryKey(null), requiredSize.width, requiredSize.height);
                if (bitmap != null) {
                    OutputStream outputStream = firstPriorityFileStorage.getOutputStream(photoId, getSecondaryKey(requiredSize), null);
                    if (outputStream != null) {
                        boolean compressed = false;
                        try {
                            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        } catch (Exception e) {
                            Logger.log(e);
                        } finally {
                            SimpleMethodUtils.closeAutoCloseable(outputStream);
                        }
                        if (!compressed) {
                            bitmap.recycle();
                            firstPriorityFileStorage.removeFile(photoId, getSecondaryKey(requiredSize), null);
                            return null;
                        }
                        firstPriorityFileStorage.notifyFileUpdate(photoId, getSecondaryKey(requiredSize), null);
                    }
                    bitmap.recycle();
                    return firstPriorityFileStorage.getFilePath(photoId, getSecondaryKey(requiredSize), null);
                }
            }
        }
        return null;
    }

    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize requiredSize) {
        if(secondPriorityFileStorage != null) {
            secondPriorityFileStorage.removeFile(photoId, getSecondaryKey(requiredSize), null);
        }
    }

    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        //本类不支持写入

        throw new NotSupportedException();
    }

    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat compressFormat, int quality) throws NotSupportedException {
        //本类不支持写入

        throw new NotSupportedException();
    }

    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        //本类不支持读取

        return null;
    }

    @Override
    public void clearAllCache() {
        firstPriorityFileStorage.removeFile(photoId);
        if(secondPriorityFileStorage != null) {
            secondPriorityFileStorage.removeFile(photoId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPhotoId);
        dest.writeString(standardUrl);
        dest.writeString(fileId);
        dest.writeInt(fileIdType.getId());
        dest.writeInt(photoIdScheme.getId());
        dest.writeString(photoId);
        dest.writeParcelable(photoSize, flags);
        dest.writeParcelable(rawPhotoSize, flags);
        dest.writeString(photoExt);
        dest.writeInt(encrypt ? 1 : 0);
    }

    private RemotePhotoIdBean(Parcel in) {
        originPhotoId = in.readString();
        standardUrl = in.readString();
        fileId = in.readString();
        // The enums travel as their ids and are resolved back through the enums' own lookup
        // methods.
        fileIdType = FileIdType.ofFileIdType(in.readInt());
        photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        photoId = in.readString();
        // Both sizes use PhotoSize's class loader so the nested Parcelable can be rebuilt in other
        // processes.
        photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        rawPhotoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        photoExt = in.readString();
        // Only the value 1 counts as true, matching what writeToParcel writes.
        encrypt = (in.readInt() == 1);

        StorageService storageService = BundlePlatform.getService(StorageService.class);
        StorageOption.Builder optionBuilder = new StorageOption.Builder();
        if(encrypt) {
            optionBuilder.setModuleName("InternalPhoto")
                .setEncrypt(true).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            firstPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
            optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            secondPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
        }else {
            optionBuilder.setModuleName("ExternalPhoto")
                .setEncrypt(false).setUserIsolation(false).setUserVisible(false)
                .setMaxInternalCacheSize(20 * 1024 * 1024L).setMaxExternalCacheSize(40 * 1024 * 1024L);
            firstPriorityFileStorage = storageService.createExFileStorage(optionBuilder.build());
            secondPriorityFileStorage = null;
        }
    }

    /**
     * Collects the fields for the private constructor. Unset strings, sizes and enums stay null
     * and encrypt stays false; nothing is checked before build.
     */
    public static class Builder {
        private String originPhotoId;
        private String standardUrl;
        private String fileId;
        private FileIdType fileIdType;
        private ExPhenixSchemeType photoIdScheme;
        private String photoId;
        private PhotoSize photoSize;
        private PhotoSize rawPhotoSize;
        private String photoExt;
        private boolean encrypt;

        public Builder setOriginPhotoId(String originPhotoId) {
            this.originPhotoId = originPhotoId;
            return this;
        }

        public Builder setStandardUrl(String standardUrl) {
            this.standardUrl = standardUrl;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setFileIdType(FileIdType fileIdType) {
            this.fileIdType = fileIdType;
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

        public Builder setRawPhotoSize(PhotoSize rawPhotoSize) {
            this.rawPhotoSize = rawPhotoSize;
            return this;
        }

        public Builder setPhotoExt(String photoExt) {
            this.photoExt = photoExt;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * Each call makes a new instance and asks StorageService for new storage handles.
         */
        public RemotePhotoIdBean build() {
            return new RemotePhotoIdBean(this);
        }
    }
}
