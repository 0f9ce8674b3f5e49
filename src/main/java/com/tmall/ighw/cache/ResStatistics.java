/*
 * Carries a lookup's URL and its load time in milliseconds, set by ResRepository.load on each hit,
 * and is Parcelable so it travels inside a parcelled ResourceItem.
 */
package com.tmall.ighw.cache;

import android.os.Parcel;
import android.os.Parcelable;

public class ResStatistics implements Parcelable {
    public String url;

    public long costTime;

    public ResStatistics() { }

    public static ResStatistics create(String url, long costTime) {
        ResStatistics resStatistics = new ResStatistics();
        resStatistics.url = url;
        resStatistics.costTime = costTime;
        return resStatistics;
    }

    /**
     * Reads url and then costTime, the order writeToParcel writes them; changing one side requires
     * changing the other.
     */
    protected ResStatistics(Parcel in) {
        url = in.readString();
        costTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(costTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResStatistics> CREATOR = new Creator<ResStatistics>() {
        @Override
        public ResStatistics createFromParcel(Parcel in) {
            return new ResStatistics(in);
        }

        @Override
        public ResStatistics[] newArray(int size) {
            return new ResStatistics[size];
        }
    };
}
