/*
 * Carries the complaint entry state for a package: whether the entry shows, the current status
 * code and the target page URL. It serves both as the payload of the complaint query response and
 * as a nested Parcelable inside LogisticBagObject.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsComplainData implements Parcelable, IMTOPDataObject{

	/**
	 * 是否显示投诉入口
	 */
	public boolean showComplaintEnter;

	/**
	 * 当前投诉状态
	 */
	public int complaintStatus;

	/**
	 * 投诉跳转网页地址
	 */
	public String complaintUrl;

	public LogisticsComplainData() {
	}

	protected LogisticsComplainData(Parcel in) {
		// The flag is stored as a single byte, which writeToParcel sets to 1 or 0. Any non-zero
		// byte reads back as true.
		showComplaintEnter = in.readByte() != 0;
		complaintStatus = in.readInt();
		complaintUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (showComplaintEnter ? 1 : 0));
		dest.writeInt(complaintStatus);
		dest.writeString(complaintUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LogisticsComplainData> CREATOR = new Creator<LogisticsComplainData>() {
		@Override
		public LogisticsComplainData createFromParcel(Parcel in) {
			return new LogisticsComplainData(in);
		}

		@Override
		public LogisticsComplainData[] newArray(int size) {
			return new LogisticsComplainData[size];
		}
	};
}
