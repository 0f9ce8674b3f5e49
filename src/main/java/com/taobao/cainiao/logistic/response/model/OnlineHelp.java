/*
 * Holds whether an online help entry is shown and its URL, with public fields plus getters and
 * setters. It parcels both values for LogisticBagObject.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OnlineHelp implements Parcelable,IMTOPDataObject{

	public boolean show;
	public String url;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
    public int describeContents() {
        return 0;
    }

	    public static final Creator<OnlineHelp> CREATOR = new Creator<OnlineHelp>(){

		@Override
		public OnlineHelp createFromParcel(Parcel source) {
		    return new OnlineHelp(source);
		}

		@Override
		public OnlineHelp[] newArray(int size) {
		    return new OnlineHelp[size];
		}
	    };

// show is stored inverted: 0 means shown
@Override
public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.show?0:1);
        dest.writeString(this.url);
}

	    public OnlineHelp(Parcel source){
		 // True only for an int of exactly 0. Any other value, including 1, gives false, which
		 // matches what writeToParcel produces for false.
		 this.show = source.readInt() == 0;
		this.url = source.readString();
	    }

	public OnlineHelp(){

	}
	
}
