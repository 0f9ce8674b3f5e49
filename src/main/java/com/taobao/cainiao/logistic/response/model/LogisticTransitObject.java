/*
 * Holds one logistics tracking event, a time and a message, both strings. It is Parcelable so
 * LogisticBagObject can carry its transit list.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticTransitObject implements Parcelable,IMTOPDataObject{

	/**
	 * 物流动态时间
	 */
	public String time;
	
	/**
	 * 物流动态描述
	 */
	public String message;
	
	    @Override
	    public int describeContents() {
		return 0;
	    }
	    
	    public static final Creator<LogisticTransitObject> CREATOR = new Creator<LogisticTransitObject>(){

		@Override
		public LogisticTransitObject createFromParcel(Parcel source) {
		    return new LogisticTransitObject(source);
		}

		@Override
		public LogisticTransitObject[] newArray(int size) {
		    return new LogisticTransitObject[size];
		}
	    };

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeString(message);
	    }
	    
	    /**
	     * Reads time and then message, the same order writeToParcel uses. Since both are strings,
	     * a mismatch would not fail, only swap the values.
	     */
	    public LogisticTransitObject(Parcel source){
		time = source.readString();
		message = source.readString();
	    }

	public LogisticTransitObject(){
	    
	}
	
}
