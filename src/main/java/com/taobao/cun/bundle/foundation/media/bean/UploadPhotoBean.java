/*
 * Holds what is known about a photo after it has been uploaded: its id, optional URL and
 * ossFileId, and its file size and pixel dimensions. The Builder constructor demands the photoId,
 * and every other value is optional. Once built the object cannot change, since all of its fields
 * are final.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 上传图片至服务器后的信息
 */
public final class UploadPhotoBean {

    /**
     * It is exposed both directly and through getPhotoId, and the two always agree because the
     * field is final.
     */
    public final String photoId;
    /** 上传图片后的URL */
    @Nullable
    public final String url;
    /**
     * Unlike the other fields, this one is private and can only be read through getOssFileId.
     */
    @Nullable
    private final String ossFileId;

    /**
     * These values default to 0 when the builder setter is never called, so a 0 may mean either
     * unknown or an actual zero.
     */
    public final long photoFileSize;
    public final int width;
    public final int height;

    private UploadPhotoBean(Builder builder) {
        photoId = builder.photoId;
        url = builder.url;
        ossFileId = builder.ossFileId;
        photoFileSize = builder.photoFileSize;
        width = builder.width;
        height = builder.height;
    }

    public String getPhotoId() {
        return photoId;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getOssFileId() {
        return ossFileId;
    }

    public long getPhotoFileSize() {
        return photoFileSize;
    }

    public static class Builder {

        private final String photoId;

        private String url;
        private String ossFileId;
        private long photoFileSize;
        private int width;
        private int height;

        /**
         * The photoId is the only required input, which is why it goes in the constructor and not
         * in a setter.
         */
        public Builder(@NonNull String photoId) {
            this.photoId = photoId;
        }

        public Builder setUrl(@Nullable String url) {
            this.url = url;
            return this;
        }

        public Builder setOssFileId(@Nullable String ossFileId) {
            this.ossFileId = ossFileId;
            return this;
        }

        public Builder setPhotoFileSize(long photoFileSize) {
            this.photoFileSize = photoFileSize;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public UploadPhotoBean build() {
            return new UploadPhotoBean(this);
        }
    }
}
