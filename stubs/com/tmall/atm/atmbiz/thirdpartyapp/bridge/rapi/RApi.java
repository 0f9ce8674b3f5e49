/*
 * Stand-in for the device-management (ATM) app's remote API request: the name of the operation,
 * its JSON data, an optional binder, and how the data is encrypted. Passed across processes.
 */
package com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class RApi implements Parcelable {
    private String api;
    private String data;
    private IBinder ext;
    private boolean encrypt;
    private int encryptMode;

    public RApi() {
    }

    protected RApi(Parcel in) {
        api = in.readString();
        data = in.readString();
        ext = in.readStrongBinder();
        encrypt = in.readInt() != 0;
        encryptMode = in.readInt();
    }

    public String getApi() { return api; }

    public void setApi(String api) { this.api = api; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public IBinder getExt() { return ext; }

    public void setExt(IBinder ext) { this.ext = ext; }

    public boolean isEncrypt() { return encrypt; }

    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }

    public int getEncryptMode() { return encryptMode; }

    public void setEncryptMode(int encryptMode) { this.encryptMode = encryptMode; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(api);
        dest.writeString(data);
        dest.writeStrongBinder(ext);
        dest.writeInt(encrypt ? 1 : 0);
        dest.writeInt(encryptMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RApi> CREATOR = new Creator<RApi>() {
        @Override
        public RApi createFromParcel(Parcel in) { return new RApi(in); }

        @Override
        public RApi[] newArray(int size) { return new RApi[size]; }
    };
}
