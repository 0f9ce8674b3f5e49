/*
 * Village address bundle that pairs a delivery Address with a service Station. It can be passed
 * between Android components as a Parcelable or stored through Java serialization. Each class
 * writes its fields to a Parcel in a fixed order, and its CREATOR reads them back in that same
 * order. Adding or reordering a field therefore means changing both sides together. The nested
 * types implement IMTOPDataObject; the outer one does not.
 */
package com.alibaba.cun.assistant.work.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CunAddress implements Parcelable, Serializable {
	/**
	 * Changing this value makes previously serialized CunAddress data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	public String id;

	/**
	 * A plain int written with writeInt, so it is 0 when never set.
	 */
	public int status;

	public com.alibaba.cun.assistant.work.account.CunAddress.Address address;

	public com.alibaba.cun.assistant.work.account.CunAddress.Station station;

	public String ctVillagerMirrorId;

	@Override
	public int describeContents() {
		// 0 means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, status, address, station, ctVillagerMirrorId. It must match
		// createFromParcel exactly, or values are read into the wrong fields.
		dest.writeString(id);
		dest.writeInt(status);
		// writeParcelable also writes the nested class name and handles null, so a missing address
		// or station comes back as null.
		dest.writeParcelable(address, flags);
		dest.writeParcelable(station, flags);
		dest.writeString(ctVillagerMirrorId);
	}

	/**
	 * Android rebuilds instances through this field and looks it up by the name CREATOR, which
	 * must be public static final.
	 */
	public static final Parcelable.Creator<CunAddress> CREATOR = new Parcelable.Creator<CunAddress>() {
		public CunAddress createFromParcel(Parcel in) {
			CunAddress data = new CunAddress();
			data.id = in.readString();
			data.status = in.readInt();
			// Passing the nested class's loader lets readParcelable resolve Address and Station by
			// name while unmarshalling.
			data.address = in.readParcelable(Address.class.getClassLoader());
			data.station = in.readParcelable(Station.class.getClassLoader());
			data.ctVillagerMirrorId = in.readString();
			return data;
		}

		// Used for Parcel array reads. The entries start as null.
		public CunAddress[] newArray(int size) {
			return new CunAddress[size];
		}
	};

	/**
	 * Consignee address with region names and their codes. Here uicAddressId is a String.
	 */
	public static class Address implements Parcelable, Serializable , IMTOPDataObject{
		private static final long serialVersionUID = 1L;
		public String name;

		public String mobile;

		public String uicAddressId;

		public String province;

		public String provinceCode;

		public String city;

		public String cityCode;

		public String area;

		public String areaCode;

		public String town;

		public String townCode;

		public String village;

		public String villageCode;

		public String addressDetail;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes fourteen strings in this order, and createFromParcel below reads the same
			// fourteen in the same order.
			dest.writeString(name);
			dest.writeString(mobile);
			dest.writeString(uicAddressId);
			dest.writeString(province);
			dest.writeString(provinceCode);
			dest.writeString(city);
			dest.writeString(cityCode);
			dest.writeString(area);
			dest.writeString(areaCode);
			dest.writeString(town);
			dest.writeString(townCode);
			dest.writeString(village);
			dest.writeString(villageCode);
			dest.writeString(addressDetail);
		}

		public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
			public Address createFromParcel(Parcel in) {
				Address data = new Address();
				data.name = in.readString();
				data.mobile = in.readString();
				data.uicAddressId = in.readString();
				data.province = in.readString();
				data.provinceCode = in.readString();
				data.city = in.readString();
				data.cityCode = in.readString();
				data.area = in.readString();
				data.areaCode = in.readString();
				data.town = in.readString();
				data.townCode = in.readString();
				data.village = in.readString();
				data.villageCode = in.readString();
				data.addressDetail = in.readString();
				return data;
			}

			public Address[] newArray(int size) {
				return new Address[size];
			}
		};
	}

	/**
	 * Service station with its partner contact details, region and coordinates. lat and lng are
	 * strings.
	 */
	public static class Station implements Parcelable, Serializable , IMTOPDataObject{
		private static final long serialVersionUID = 1L;
		public String id;

		public String cainiaoId;

		public String name;

		public String parentStationId;

		public String partnerName;

		public String partnerMobile;

		public String partnerUserId;

		public String partnerNick;

		public String partnerAliPlayLoginId;

		public String partnerAliPlayAccountNo;

		public String province;

		public String provinceCode;

		public String city;

		public String cityCode;

		public String area;

		public String areaCode;

		public String town;

		public String townCode;

		public String village;

		public String villageCode;

		public String addressDetail;

		public String stationState;

		public String lat;

		public String lng;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes twenty-four strings, and createFromParcel reads them back one for one. For
			// example, swapping lat and lng here without changing the reader would silently
			// exchange the coordinates.
			dest.writeString(id);
			dest.writeString(cainiaoId);
			dest.writeString(name);
			dest.writeString(parentStationId);
			dest.writeString(partnerName);
			dest.writeString(partnerMobile);
			dest.writeString(partnerUserId);
			dest.writeString(partnerNick);
			dest.writeString(partnerAliPlayLoginId);
			dest.writeString(partnerAliPlayAccountNo);
			dest.writeString(province);
			dest.writeString(provinceCode);
			dest.writeString(city);
			dest.writeString(cityCode);
			dest.writeString(area);
			dest.writeString(areaCode);
			dest.writeString(town);
			dest.writeString(townCode);
			dest.writeString(village);
			dest.writeString(villageCode);
			dest.writeString(addressDetail);
			dest.writeString(stationState);
			dest.writeString(lat);
			dest.writeString(lng);
		}

		public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
			public Station createFromParcel(Parcel in) {
				Station data = new Station();
				data.id = in.readString();
				data.cainiaoId = in.readString();
				data.name = in.readString();
				data.parentStationId = in.readString();
				data.partnerName = in.readString();
				data.partnerMobile = in.readString();
				data.partnerUserId = in.readString();
				data.partnerNick = in.readString();
				data.partnerAliPlayLoginId = in.readString();
				data.partnerAliPlayAccountNo = in.readString();
				data.province = in.readString();
				data.provinceCode = in.readString();
				data.city = in.readString();
				data.cityCode = in.readString();
				data.area = in.readString();
				data.areaCode = in.readString();
				data.town = in.readString();
				data.townCode = in.readString();
				data.village = in.readString();
				data.villageCode = in.readString();
				data.addressDetail = in.readString();
				data.stationState = in.readString();
				data.lat = in.readString();
				data.lng = in.readString();
				return data;
			}

			public Station[] newArray(int size) {
				return new Station[size];
			}
		};
	}
}
