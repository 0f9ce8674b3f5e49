/*
 * Holds a trace address and a flag saying whether the trace feature should show, and parcels both
 * so the pair can cross Android component boundaries.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @menu 溯源特殊物流状态
 */
public class TraceAbility implements Parcelable, IMTOPDataObject {

    /**
     * 溯源地址
     */
    public String taceabilityUrl;
    /**
     * 溯源状态，是否可用
     */
    public boolean isShowTraceability;


    public TraceAbility(){
    }

    protected TraceAbility(Parcel in) {
        taceabilityUrl = in.readString();
        // The flag travels as an int, and only exactly 1 reads back as true, matching the 1 or 0
        // written in writeToParcel.
        isShowTraceability =  (in.readInt() == 1);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taceabilityUrl);
        dest.writeInt((isShowTraceability ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TraceAbility> CREATOR = new Parcelable.Creator<TraceAbility>() {
        @Override
        public TraceAbility createFromParcel(Parcel in) {
            return new TraceAbility(in);
        }

        @Override
        public TraceAbility[] newArray(int size) {
            return new TraceAbility[size];
        }
    };
}
