/*
 * Describes a single image by id, file path and MIME type. A Builder creates it, and after
 * construction it is read-only. It implements Parcelable so it can travel inside a Parcel, for
 * example in Intents or Bundles, and the Parcel constructor rebuilds it from what writeToParcel
 * wrote.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每张图片的信息
 */
public final class SystemMediaPhotoBean implements Parcelable {

    private final long imageID;
    private final String imagePath;
    private final String mimeType;

    private SystemMediaPhotoBean(Builder builder) {
        imageID = builder.imageID;
        imagePath = builder.imagePath;
        mimeType = builder.mimeType;
    }

    public long getImageID() {
        return imageID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Fields left unset stay at their Java defaults, 0 for the id and null for the strings, and
     * build applies no checks.
     */
    public static class Builder {

        private long imageID;
        private String imagePath;
        private String mimeType;

        public Builder setImageID(long imageID) {
            this.imageID = imageID;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public SystemMediaPhotoBean build() {
            return new SystemMediaPhotoBean(this);
        }
    }

    /**
     * The reads must follow the exact order of writeToParcel: a long, then two strings. Reordering
     * either side without the other would give mismatched or corrupted fields.
     */
    private SystemMediaPhotoBean(Parcel in) {
        imageID = in.readLong();
        imagePath = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<SystemMediaPhotoBean> CREATOR = new Creator<SystemMediaPhotoBean>() {
        @Override
        public SystemMediaPhotoBean createFromParcel(Parcel in) {
            return new SystemMediaPhotoBean(in);
        }

        @Override
        public SystemMediaPhotoBean[] newArray(int size) {
            return new SystemMediaPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, which reads the id first, then the
        // path, then the MIME type.
        dest.writeLong(imageID);
        dest.writeString(imagePath);
        dest.writeString(mimeType);
    }
}
