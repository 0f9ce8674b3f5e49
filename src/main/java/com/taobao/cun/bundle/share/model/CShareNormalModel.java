/*
 * Plain share payload that can cross process or component boundaries as a Parcel: writeToParcel
 * flattens its six string fields, and CREATOR rebuilds an instance by reading them back in the
 * same sequence.
 */
package com.taobao.cun.bundle.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 普通分享数据模型，用于平台分享
 * 
 *
 */
public class CShareNormalModel implements CShareBaseModel {

    public String title;
    public String subTitle;
    public String imgUrl;
    public String logoUrl;
    public String hints;
    public String extra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.title);
        out.writeString(this.subTitle);
        out.writeString(this.imgUrl);
        out.writeString(this.logoUrl);
        // extra is written before hints, and createFromParcel reads in this same order, so any
        // reordering or new field must change both methods together or values land in the wrong
        // field.
        out.writeString(this.extra);
        out.writeString(this.hints);
    }

    public static final Parcelable.Creator<CShareNormalModel> CREATOR = new Parcelable.Creator<CShareNormalModel>() {
        @Override
        public CShareNormalModel createFromParcel(Parcel in) {
            CShareNormalModel model = new CShareNormalModel();
            model.title = in.readString();
            model.subTitle = in.readString();
            model.imgUrl = in.readString();
            model.logoUrl = in.readString();
            model.extra = in.readString();
            model.hints = in.readString();
            return model;
        }

        @Override
        public CShareNormalModel[] newArray(int size) {
            return new CShareNormalModel[size];
        }
    };

}
