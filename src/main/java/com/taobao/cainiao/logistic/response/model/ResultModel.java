/*
 * Wraps a single boolean result as a Parcelable data object, storing it in the parcel as an int of
 * 1 or 0.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResultModel implements Parcelable, IMTOPDataObject{
    public boolean result;

    public ResultModel() { }

    protected ResultModel(Parcel in) {
         // Only an int of exactly 1 reads as true, so the value survives a round trip through
         // writeToParcel's 1/0 encoding.
         result = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
