/*
 * Describes one image folder: its id and name, a count, and the id and path of one representative
 * photo. It is built through a Builder and is read-only afterwards. It implements Parcelable so it
 * can be handed between Android components, and the Parcel constructor reads the fields back in
 * the same order writeToParcel writes them.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片文件夹的信息
 */
public final class SystemMediaPhotoFolderBean implements Parcelable {

    private final String folderId;
    private final String folderName;
    private final int count;
    private final long firstPhotoID;
    private final String firstPhotoPath;

    private SystemMediaPhotoFolderBean(Builder builder) {
        folderId = builder.folderId;
        folderName = builder.folderName;
        count = builder.count;
        firstPhotoID = builder.firstPhotoID;
        firstPhotoPath = builder.firstPhotoPath;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns whatever value was given to the builder, or 0 if none was. Nothing in this class
     * computes it.
     */
    public int getCount() {
        return count;
    }

    public long getFirstPhotoID() {
        return firstPhotoID;
    }

    public String getFirstPhotoPath() {
        return firstPhotoPath;
    }

    /**
     * Every setter is optional, and build performs no validation. Unset fields keep their
     * defaults: null for the strings, 0 for count and firstPhotoID.
     */
    public static class Builder {
        private String folderId;
        private String folderName;
        private int count;
        private long firstPhotoID;
        private String firstPhotoPath;

        public Builder setFolderId(String folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setFirstPhotoID(long firstPhotoID) {
            this.firstPhotoID = firstPhotoID;
            return this;
        }

        public Builder setFirstPhotoPath(String firstPhotoPath) {
            this.firstPhotoPath = firstPhotoPath;
            return this;
        }

        public SystemMediaPhotoFolderBean build() {
            return new SystemMediaPhotoFolderBean(this);
        }
    }

    /**
     * The read order is string, string, int, long, string. It has to match writeToParcel field for
     * field, because a Parcel is read by position, not by name.
     */
    private SystemMediaPhotoFolderBean(Parcel in) {
        folderId = in.readString();
        folderName = in.readString();
        count = in.readInt();
        firstPhotoID = in.readLong();
        firstPhotoPath = in.readString();
    }

    public static final Creator<SystemMediaPhotoFolderBean> CREATOR = new Creator<SystemMediaPhotoFolderBean>() {
        @Override
        public SystemMediaPhotoFolderBean createFromParcel(Parcel in) {
            return new SystemMediaPhotoFolderBean(in);
        }

        @Override
        public SystemMediaPhotoFolderBean[] newArray(int size) {
            return new SystemMediaPhotoFolderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended both here and in the Parcel constructor, at the same
        // position in each.
        dest.writeString(folderId);
        dest.writeString(folderName);
        dest.writeInt(count);
        dest.writeLong(firstPhotoID);
        dest.writeString(firstPhotoPath);
    }
}
