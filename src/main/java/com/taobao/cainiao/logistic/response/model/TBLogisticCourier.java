/*
 * Carries one courier record from a network response: whether a review exists, its status code, a
 * nested postman profile and two review addresses. It is Parcelable, so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must keep the same field order, or
 * every field after the first mismatch is read from the wrong bytes.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @menu 物流快递员信息
 */
public class TBLogisticCourier implements Parcelable,IMTOPDataObject {

    /**
     * 有无评价
     */
    private boolean pingjiaExist;

    /**
     * 评价状态信息枚举
     */
    private int pingjiaExistType;

    /**
     * 快递公司联系方式
     */
    private PostmanProfileObject postmanProfileBO;

    /**
     * 淘宝评价域名地址
     */
    private String pingjiaDomainUrl;

    /**
     * 淘宝评价地址
     */
    private String pingjiaUrl;

    public boolean isPingjiaExist() {
        return pingjiaExist;
    }

    public void setPingjiaExist(boolean pingjiaExist) {
        this.pingjiaExist = pingjiaExist;
    }

    public PostmanProfileObject getPostmanProfileBO() {
        return postmanProfileBO;
    }

    public void setPostmanProfileBO(PostmanProfileObject postmanProfileBO) {
        this.postmanProfileBO = postmanProfileBO;
    }

    public int getPingjiaExistType() {
        return pingjiaExistType;
    }

    public void setPingjiaExistType(int pingjiaExistType) {
        this.pingjiaExistType = pingjiaExistType;
    }

    public String getPingjiaDomainUrl() {
        return pingjiaDomainUrl;
    }

    public void setPingjiaDomainUrl(String pingjiaDomainUrl) {
        this.pingjiaDomainUrl = pingjiaDomainUrl;
    }

    public String getPingjiaUrl() {
        return pingjiaUrl;
    }

    public void setPingjiaUrl(String pingjiaUrl) {
        this.pingjiaUrl = pingjiaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and the constructor maps any nonzero byte
        // back to true.
        dest.writeByte((byte)(this.pingjiaExist ? 1 : 0));
        dest.writeInt(this.pingjiaExistType);
        // The nested profile is written with flags 0; a null profile is written as a null marker
        // and reads back as null.
        dest.writeParcelable(this.postmanProfileBO, 0);
        dest.writeString(this.pingjiaDomainUrl);
        dest.writeString(this.pingjiaUrl);
    }

    public TBLogisticCourier() {}

    public TBLogisticCourier(Parcel in) {
        this.pingjiaExist = in.readByte() != 0;
        this.pingjiaExistType = in.readInt();
        // Reading needs the profile class's own loader so the nested object can be rebuilt from
        // its class name.
        this.postmanProfileBO = (PostmanProfileObject)in.readParcelable(
            PostmanProfileObject.class.getClassLoader());
        this.pingjiaDomainUrl = in.readString();
        this.pingjiaUrl = in.readString();
    }

    /**
     * Parcelable requires this: the framework calls createFromParcel to rebuild one courier and
     * newArray to allocate typed arrays of a given size.
     */
    public static final Parcelable.Creator<TBLogisticCourier> CREATOR = new Parcelable.Creator<TBLogisticCourier>() {
        @Override
        public TBLogisticCourier createFromParcel(Parcel source) {
            return new TBLogisticCourier(source);
        }

        @Override
        public TBLogisticCourier[] newArray(int size) {
            return new TBLogisticCourier[size];
        }
    };
}
