/*
 * Carries one selectable list entry (a numeric and a string id, a name, a checked flag and four
 * spare strings) across Android Parcel boundaries. writeToParcel and the Parcel constructor must
 * keep the same field order, because CREATOR rebuilds each item by reading the fields back in
 * exactly that sequence.
 */
package com.alibaba.cun.assistant.module.home.dashboard.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonListItem implements Parcelable {

    public long commonId = 0;

    public String commonIdString;

    public String commonName;

    public boolean isChecked = false;

    public String extendParam0;

    public String extendParam1;

    public String extendParam2;

    public String extendParam3;

    /**
     * A null Parcel returns early and leaves the defaults: commonId 0, isChecked false and every
     * string null.
     */
    public CommonListItem(Parcel in) {
        if (in == null) {
            return;
        }
        commonId = in.readLong();
        commonIdString = in.readString();
        commonName = in.readString();
        isChecked = (in.readByte() != 0);
        extendParam0 = in.readString();
        extendParam1 = in.readString();
        extendParam2 = in.readString();
        extendParam3 = in.readString();

    }

    public CommonListItem() {
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commonId);
        dest.writeString(commonIdString);
        dest.writeString(commonName);
        // The flag travels as one byte, 1 for true and 0 for false; on reading, any nonzero byte
        // becomes true.
        dest.writeByte((byte)(isChecked ? 1 : 0));
        dest.writeString(extendParam0);
        dest.writeString(extendParam1);
        dest.writeString(extendParam2);
        dest.writeString(extendParam3);

    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<CommonListItem> CREATOR = new Creator<CommonListItem>() {
        @Override public CommonListItem createFromParcel(Parcel in) {
            return new CommonListItem(in);
        }

        @Override public CommonListItem[] newArray(int size) {
            return new CommonListItem[size];
        }
    };

}
