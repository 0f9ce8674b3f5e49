/*
 * Holds a proxy collection entry for a package: a link URL, display text and a flag. It is
 * parcelled as the nested proxyOrder of ServiceProvider, with writeToParcel writing url, entryDesc
 * and then the flag as 1 or 0, and the protected Parcel constructor reading them in that order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ProxyOrder implements Parcelable, IMTOPDataObject{

    /**
     * 代收链接
     */
    public String url;

    /**
     * 文案
     */
    public String entryDesc;

    /**
     * 代收订单标示
     */
    public boolean proxyOrder;

    public ProxyOrder() { }

    protected ProxyOrder(Parcel in) {
        url = in.readString();
        entryDesc = in.readString();
        // Only an int of exactly 1 reads as true; every other value gives false.
        proxyOrder = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(entryDesc);
        dest.writeInt(proxyOrder ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProxyOrder> CREATOR = new Creator<ProxyOrder>() {
        @Override
        public ProxyOrder createFromParcel(Parcel in) {
            return new ProxyOrder(in);
        }

        @Override
        public ProxyOrder[] newArray(int size) {
            return new ProxyOrder[size];
        }
    };
}
