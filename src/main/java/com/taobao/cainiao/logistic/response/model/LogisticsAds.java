/*
 * Holds the images, highlight text and links for a package's prompt and bottom banner promotion,
 * and makes them Parcelable for LogisticBagObject's adsDo field. The parcel order used by
 * writeToParcel and the Parcel constructor starts with promptHighlight and differs from the field
 * declaration order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsAds implements Parcelable,IMTOPDataObject{

	 /**
	 * 列表页第一个包裹的动态展示栏广告图标
	 */
	public String promptAdsLogo;

	/**
	 * 列表页第一个包裹的动态展示栏标题中高亮的内容
	 */
	public String promptHighlight;

	/**
	 * 列表页第一个包裹的动态展示栏标题
	 */
	public String promptTitle;
	/**
	 * 列表页第一个包裹的动态展示栏产品图标
	 */
	public String promptLogo;
	/**
	 * 物流详情页底部的广告横幅产品logo
	 */
	public String bannerAdsLogo;

	/**
	 * 物流详情页底部的广告横幅跳转地址
	 */

	public String bannerLink;
	/**
	 * 动态栏跳转h5页面地址
	 */
	public String promptLink;

	    @Override
	    public int describeContents() {
		return 0;
	    }
	    
	    public static final Creator<LogisticsAds> CREATOR = new Creator<LogisticsAds>(){

		@Override
		public LogisticsAds createFromParcel(Parcel source) {
		    return new LogisticsAds(source);
		}

		@Override
		public LogisticsAds[] newArray(int size) {
		    return new LogisticsAds[size];
		}
	    };

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	// Write order is the wire format: promptHighlight, promptTitle, promptLogo, promptAdsLogo,
	// promptLink, bannerAdsLogo, bannerLink. The constructor must read in this same sequence.
	dest.writeString(this.promptHighlight);
	dest.writeString(this.promptTitle);
	dest.writeString(this.promptLogo);
	dest.writeString(this.promptAdsLogo);
	dest.writeString(this.promptLink);
	dest.writeString(this.bannerAdsLogo);
	dest.writeString(this.bannerLink);
	}

	    /**
	     * Mirrors writeToParcel line for line. Since all seven values are strings, a misordered
	     * read yields wrong values rather than an error.
	     */
	    public LogisticsAds(Parcel source){
	this.promptHighlight = source.readString();
	this.promptTitle = source.readString();
	this.promptLogo = source.readString();
	this.promptAdsLogo = source.readString();
	this.promptLink = source.readString();
	this.bannerAdsLogo = source.readString();
	this.bannerLink = source.readString();
	    }

	public LogisticsAds(){

	}
	
}
