/*
 * A parcelable bag of share fields that travels to the share panel inside an intent. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in that same
 * order, so adding or moving a field means changing both methods in step.
 */
package com.taobao.cun.bundle.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.cun.bundle.share.model.CShareBaseModel;

import java.util.HashMap;
import java.util.List;

/**
 * What is shared, handed to the share panel as the "shareContent" extra. channel is a bit set of
 * the panel's channels (0: the panel's defaults); requestParams, when given, ask the gateway for
 * the short URL.
 */
public class ShareContent implements Parcelable {

	public String title;
	public String content;
	public String imgUrl;
	public List<String> imgUrls;
	public String pageUrl;
	public String wxUrl;
	public String shortUrl;
	public String longUrl;
	public String downloadUrls;
	/** The app the shared link opens; "cunpartner", the one the share panel uses when none is given, by default. */
	public String targetAppScheme = "cunpartner";
	public String taopasswordPicUrl;
	public String bizId;
	public String bizScene;
	public String itemId;
	public String shopScene;
	public String expireDays;
	public int channel;
	public int scene;
	/**
	 * Stored negated, so the default false means the tao password is enabled, which is what
	 * enableTaoPassword reports.
	 */
	public boolean unSupportTaoPassword;
	public HashMap<String, Object> requestParams;
	public CShareBaseModel shareModel;

	public ShareContent() {
	}

	public boolean enableTaoPassword() {
		return !unSupportTaoPassword;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(content);
		out.writeString(imgUrl);
		// A null list is written as length -1 and comes back null from createStringArrayList, so
		// null and empty stay distinct.
		out.writeStringList(imgUrls);
		out.writeString(pageUrl);
		out.writeString(wxUrl);
		out.writeString(shortUrl);
		out.writeString(longUrl);
		out.writeString(downloadUrls);
		out.writeString(targetAppScheme);
		out.writeString(taopasswordPicUrl);
		out.writeString(bizId);
		out.writeString(bizScene);
		out.writeString(itemId);
		out.writeString(shopScene);
		out.writeString(expireDays);
		out.writeInt(channel);
		out.writeInt(scene);
		// Written as 1 or 0; any non-zero int reads back as true.
		out.writeInt(unSupportTaoPassword ? 1 : 0);
		// writeValue writes the map with its type tag. Each value must be a type that Parcel can
		// write, or this throws at write time.
		out.writeValue(requestParams);
		out.writeParcelable(shareModel, flags);
	}

	@SuppressWarnings("unchecked")
	protected ShareContent(Parcel in) {
		title = in.readString();
		content = in.readString();
		imgUrl = in.readString();
		imgUrls = in.createStringArrayList();
		pageUrl = in.readString();
		wxUrl = in.readString();
		shortUrl = in.readString();
		longUrl = in.readString();
		downloadUrls = in.readString();
		// Overwrites the field's default with whatever was written, null included.
		targetAppScheme = in.readString();
		taopasswordPicUrl = in.readString();
		bizId = in.readString();
		bizScene = in.readString();
		itemId = in.readString();
		shopScene = in.readString();
		expireDays = in.readString();
		channel = in.readInt();
		scene = in.readInt();
		unSupportTaoPassword = in.readInt() != 0;
		// readValue rebuilds the map as a HashMap, so the unchecked cast holds; the class loader
		// lets custom parcelable values load.
		requestParams = (HashMap<String, Object>) in.readValue(ShareContent.class.getClassLoader());
		shareModel = in.readParcelable(ShareContent.class.getClassLoader());
	}

	public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
		@Override
		public ShareContent createFromParcel(Parcel in) {
			return new ShareContent(in);
		}

		@Override
		public ShareContent[] newArray(int size) {
			return new ShareContent[size];
		}
	};
}
