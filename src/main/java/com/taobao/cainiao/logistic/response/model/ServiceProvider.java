/*
 * Describes where a package is held or served from: a type code, description, provider name and
 * phone, delivery code, info URL, a button flag and an optional nested ProxyOrder. It is
 * Parcelable as LogisticBagObject's serviceProvider, and writeToParcel and the protected Parcel
 * constructor share one field order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 包裹来源
 */
public class ServiceProvider implements Parcelable, IMTOPDataObject{

    /**
     * 包裹来源类型
     */
    public int type;

    /**
     * 包裹的描述
     */
    public String typeDesc;

    /**
     * 物流提供方/服务提供方名字
     */
    public String providerName;

    /**
     * 服务提供方的联系电话
     */
    public String mobilePhone;

    /**
     * 取件码
     */
    public String deliveryCode;

    /**
     * h5连接，跳转到服务提供方页面
     */
    public String infoUrl;

    /**
     * 是否展示
     */
    public boolean showCupboardButton;

    /**
     * 代收订单
     */
    public ProxyOrder proxyOrder;

    public ServiceProvider() { }

    protected ServiceProvider(Parcel in) {
        type = in.readInt();
        typeDesc = in.readString();
        providerName = in.readString();
        mobilePhone = in.readString();
        deliveryCode = in.readString();
        infoUrl = in.readString();
        // Only 1 reads as true, matching the 1/0 int that writeToParcel writes for
        // showCupboardButton.
        showCupboardButton = in.readInt() == 1;
        // Read last, using ProxyOrder's class loader to resolve the class name stored by
        // writeParcelable. A null proxyOrder is written and read back as null.
        proxyOrder = in.readParcelable(ProxyOrder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(typeDesc);
        dest.writeString(providerName);
        dest.writeString(mobilePhone);
        dest.writeString(deliveryCode);
        dest.writeString(infoUrl);
        dest.writeInt(showCupboardButton ? 1 : 0);
        dest.writeParcelable(proxyOrder, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceProvider> CREATOR = new Creator<ServiceProvider>() {
        @Override
        public ServiceProvider createFromParcel(Parcel in) {
            return new ServiceProvider(in);
        }

        @Override
        public ServiceProvider[] newArray(int size) {
            return new ServiceProvider[size];
        }
    };
}
