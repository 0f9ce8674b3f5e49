/*
 * Describes a photo in the system media store by an image id and a thumbnail kind, and carries
 * that identity between components as a Parcelable. Only the identity and cache-key methods return
 * data; file id queries, path lookup and both writes throw NotSupportedException, reading returns
 * null, and the two removal methods do nothing. The class itself only stores and parcels the image
 * id and kind.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.enumeration.FileIdType;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;

import java.io.InputStream;
import java.util.Locale;

public class MediaPhotoIdBean implements IPhotoIdBean {

    private final String originPhotoId;
    private final ExPhenixSchemeType photoIdScheme;
    private final String photoId;
    private final PhotoSize photoSize;
    private final long systemMediaImageId;
    /**
     * If the setter is never called this stays 0, which is not one of the three kinds the setter
     * accepts.
     */
    private final int systemMediaImageKind;

    private MediaPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        this.systemMediaImageId = builder.systemMediaImageId;
        this.systemMediaImageKind = builder.systemMediaImageKind;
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
        // The memory key is the bare photoId, so unlike the file-backed bean different sizes share
        // one entry.
        return photoId;
    }

    /**
     * 获取该PhotoId在磁盘缓存中使用的CacheKey
     */
    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        // Same disk key shape as the file-backed bean: photoId paired with 0.
        return new Pair<>(photoId, 0);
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
     * 获取photoId对应的文件在外部文件夹中的完整路径
     */
    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        // Media store photos have no cached file here, so callers must be ready to catch this.
        throw new NotSupportedException();
    }

    /**
     * 写入PhotoId对应的图片原始数据
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        // Writing is refused; this bean has no storage to write into.
        throw new NotSupportedException();
    }

    /**
     * 写入PhotoId对应的图片原始数据
     */
    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * 打开原始文件流
     */
    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        // dont support open MediaPhotoIdBean's inputStream;
        return null;
    }

    /**
     * 删除photoId对应的文件在缓存文件夹中的生成文件
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize size) {

    }

    /**
     * 清空该PhotoId对应的所有缓存资源
     */
    @Override
    public void clearAllCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor, with the image id as a long
        // and the kind as an int after the size.
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
        dest.writeLong(this.systemMediaImageId);
        dest.writeInt(this.systemMediaImageKind);
    }

    /**
     * Unparcelling bypasses the Builder check, so the kind is taken exactly as it was written.
     */
    private MediaPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.systemMediaImageId = in.readLong();
        this.systemMediaImageKind = in.readInt();
    }

    public static final Creator<MediaPhotoIdBean> CREATOR = new Creator<MediaPhotoIdBean>() {
        @Override
        public MediaPhotoIdBean createFromParcel(Parcel source) {
            return new MediaPhotoIdBean(source);
        }

        @Override
        public MediaPhotoIdBean[] newArray(int size) {
            return new MediaPhotoIdBean[size];
        }
    };

    public static class Builder {

        private String originPhotoId;
        private ExPhenixSchemeType photoIdScheme;
        private String photoId;
        private PhotoSize photoSize;
        private long systemMediaImageId;
        private int systemMediaImageKind;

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

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as
         * its own statement.
         */
        public void setPhotoSize(PhotoSize photoSize) {
            this.photoSize = photoSize;
        }

        public Builder setSystemMediaImageId(long systemMediaImageId) {
            this.systemMediaImageId = systemMediaImageId;
            return this;
        }

        public Builder setSystemMediaImageKind(int systemMediaImageKind) {
            // Only the MINI, FULL_SCREEN and MICRO thumbnail kinds are accepted; any other value
            // throws with a message listing the value and the allowed constants.
            if (systemMediaImageKind == MediaStore.Images.Thumbnails.MINI_KIND
                    || systemMediaImageKind == MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                    || systemMediaImageKind == MediaStore.Images.Thumbnails.MICRO_KIND) {
                this.systemMediaImageKind = systemMediaImageKind;
            } else {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "the argument %1$d is illegal, must be one of %2$d %3$d %4$d",
                        systemMediaImageKind,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND,
                        MediaStore.Images.Thumbnails.MICRO_KIND));
            }
            return this;
        }

        /**
         * Builds without checking for missing fields.
         */
        public MediaPhotoIdBean build() {
            return new MediaPhotoIdBean(this);
        }
    }
}
