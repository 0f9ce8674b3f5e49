/*
 * Describes one goods item in a package: price, title, SKU, quantity, picture and id, all kept as
 * strings. It is Parcelable so it can travel inside LogisticBagObject's item list, and
 * writeToParcel and the Parcel constructor handle the six strings in the same order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticPackageItemObject implements Parcelable,IMTOPDataObject{

	/**
	 * 货物价格
	 */
	public String price;
	
	/**
	 * 货物标题
	 */
	public String title;
	
	/**
	 * 货物SKU
	 */
	public String itemSku;
	
	/**
	 * 货物数量
	 */
	public String quantity;
	
	/**
	 * 货物图片
	 */
	public String itemPic;
	
	/**
	 * 货物id
	 */
	public String itemId;
	
	    @Override
	    public int describeContents() {
		return 0;
	    }
	    
	    
	    public static final Creator<LogisticPackageItemObject> CREATOR = new Creator<LogisticPackageItemObject>(){

		@Override
		public LogisticPackageItemObject createFromParcel(Parcel source) {
		    return new LogisticPackageItemObject(source);
		}

		@Override
		public LogisticPackageItemObject[] newArray(int size) {
		    return new LogisticPackageItemObject[size];
		}
	    };

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(price);
		dest.writeString(title);
		dest.writeString(itemSku);
		dest.writeString(quantity);
		dest.writeString(itemPic);
		dest.writeString(itemId);
	    }
	    
	    /**
	     * Reads the six strings back in the order writeToParcel wrote them. Because every value is
	     * a string, swapping two lines would silently swap field values instead of failing.
	     */
	    public LogisticPackageItemObject(Parcel source){
		price = source.readString();
		title = source.readString();
		itemSku = source.readString();
		quantity = source.readString();
		itemPic = source.readString();
		itemId = source.readString();
	    }

	public LogisticPackageItemObject(){
	    
	}
	
	
}
