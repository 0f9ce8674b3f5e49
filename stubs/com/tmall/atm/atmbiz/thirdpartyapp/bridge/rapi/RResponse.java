/*
 * Stand-in for the device-management (ATM) app's remote API answer: a return code (0 is
 * success), a message, and the JSON data, possibly encrypted.
 */
package com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi;

import android.os.Parcel;
import android.os.Parcelable;

public class RResponse implements Parcelable {
    private int ret;
    private String message;
    private String data;
    private boolean encrypt;
    private int encryptMode;

    public RResponse() {
    }

    protected RResponse(Parcel in) {
        ret = in.readInt();
        message = in.readString();
        data = in.readString();
        encrypt = in.readInt() != 0;
        encryptMode = in.readInt();
    }

    public boolean isSuccess() { return ret == 0; }

    public int getRet() { return ret; }

    public void setRet(int ret) { this.ret = ret; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public boolean isEncrypt() { return encrypt; }

    public void setEncrypt(boolean encrypt) { this.encrypt = encrypt; }

    public int getEncryptMode() { return encryptMode; }

    public void setEncryptMode(int encryptMode) { this.encryptMode = encryptMode; }

    @Override
    public String toString() {
        return "RResponse{ret=" + ret + ", message=" + message + ", data=" + data + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeString(message);
        dest.writeString(data);
        dest.writeInt(encrypt ? 1 : 0);
        dest.writeInt(encryptMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RResponse> CREATOR = new Creator<RResponse>() {
        @Override
        public RResponse createFromParcel(Parcel in) { return new RResponse(in); }

        @Override
        public RResponse[] newArray(int size) { return new RResponse[size]; }
    };
}
