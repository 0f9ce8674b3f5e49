/*
 * A Parcelable holder of one tag string: writeToParcel writes that single string, the Parcel
 * constructor reads it back, and CREATOR rebuilds instances and arrays from a parcel.
 */
package com.taobao.cun.bundle.account.crm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a role (e.g. "china"), read by {@link CuntaoRole#checkBelongRoleGroup}.
 */
public class CuntaoRoleTag implements Parcelable {

    private String tag;

    public CuntaoRoleTag() {
    }

    /**
     * Must read exactly what writeToParcel writes and in the same order; a field added to one
     * needs adding to the other.
     */
    protected CuntaoRoleTag(Parcel in) {
        tag = in.readString();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CuntaoRoleTag> CREATOR = new Creator<CuntaoRoleTag>() {
        @Override
        public CuntaoRoleTag createFromParcel(Parcel in) {
            return new CuntaoRoleTag(in);
        }

        @Override
        public CuntaoRoleTag[] newArray(int size) {
            return new CuntaoRoleTag[size];
        }
    };
}
