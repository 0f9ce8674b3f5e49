package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Courier profile. The Parcel order is the five strings, mobile through partnerName, then
 * praiseCount and depraiseCount.
 */
public class PostmanProfileObject implements Parcelable,IMTOPDataObject{

	/**
	 * 手机
	 */
	private String mobile;
	
	/**
	 * 图片地址
	 */
	private String photoUrl;
	
	/**
	 * 姓名
	 */
	private String name;
	
	/**
	 * 站点名称
	 */
	private String siteName;
	
	/**
	 * 物流公司名称
	 */
	private String partnerName;
	
	/**
	 * 好评数量
	 */
	private int praiseCount;
	
	/**
	 * 差评数量
	 */
	private int depraiseCount;
	
	
	
	/**
	 * Leaves every string null and both counts at zero.
	 */
	public PostmanProfileObject(){
		
	}
	
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * @param photoUrl the photoUrl to set
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the siteName
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * @param siteName the siteName to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @return the partnerName
	 */
	public String getPartnerName() {
		return partnerName;
	}

	/**
	 * @param partnerName the partnerName to set
	 */
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	/**
	 * @return the praiseCount
	 */
	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * @param praiseCount the praiseCount to set
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	/**
	 * @return the depraiseCount
	 */
	public int getDepraiseCount() {
		return depraiseCount;
	}

	/**
	 * @param depraiseCount the depraiseCount to set
	 */
	public void setDepraiseCount(int depraiseCount) {
		this.depraiseCount = depraiseCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The counts go after the strings as ints. An added field must take the same position here and
	 * in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mobile);
		dest.writeString(photoUrl);
		dest.writeString(name);
		dest.writeString(siteName);
		dest.writeString(partnerName);
		dest.writeInt(praiseCount);
		dest.writeInt(depraiseCount);
	}
	
	public static final Creator<PostmanProfileObject> CREATOR = new Creator<PostmanProfileObject>(){

		@Override
		public PostmanProfileObject createFromParcel(Parcel source) {
			return new PostmanProfileObject(source);
		}

		@Override
		public PostmanProfileObject[] newArray(int size) {
			return new PostmanProfileObject[size];
		}
		
	};
	
	public PostmanProfileObject(Parcel source){
		mobile = source.readString();
		photoUrl = source.readString();
		name = source.readString();
		siteName = source.readString();
		partnerName = source.readString();
		praiseCount = source.readInt();
		depraiseCount = source.readInt();
	}
	
}
