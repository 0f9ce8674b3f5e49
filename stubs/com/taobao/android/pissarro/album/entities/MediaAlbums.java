/*
 * Stand-in for the photo picker library's album (see Pissarro): one row of the album cursor that
 * ImageAlbumFragment builds (bucket id and name, cover image path, image count).
 */
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaAlbums implements Parcelable {
    public static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", "count"};

    private final String mBucketId;
    private final String mBucketDisplayName;
    private final String mCoverPath;
    private final int mCount;

    MediaAlbums(String bucketId, String bucketDisplayName, String coverPath, int count) {
        mBucketId = bucketId;
        mBucketDisplayName = bucketDisplayName;
        mCoverPath = coverPath;
        mCount = count;
    }

    public static MediaAlbums valueOf(Cursor cursor) {
        return new MediaAlbums(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
    }

    public String getBucketDisplayName(Context context) {
        return mBucketDisplayName;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBucketId);
        dest.writeString(mBucketDisplayName);
        dest.writeString(mCoverPath);
        dest.writeInt(mCount);
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            return new MediaAlbums(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
