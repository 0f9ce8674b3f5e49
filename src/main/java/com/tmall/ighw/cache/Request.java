/*
 * Carries a resource request's URL, HTTP method and headers, and lets it cross Android component
 * or process boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same order: url, method, header count, then a key and a value string per header.
 */
package com.tmall.ighw.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Request implements Parcelable {

    private String url;
    private String method;
    private Map<String, String> requestHeader;

    public Request(String url, String method, Map<String, String> requestHeader) {
        this.url = url;
        this.method = method;
        this.requestHeader = requestHeader;
    }

    /**
     * Leaves method and requestHeader null.
     */
    public Request(String url) {
        this.url = url;
    }

    protected Request(Parcel in) {
        url = in.readString();
        method = in.readString();
        int size = in.readInt();
        // A map is always built, so a request written with null headers comes back with an empty
        // map rather than null.
        requestHeader = new HashMap<>(size);
        for (int i = 0; i < size; i ++) {
            requestHeader.put(in.readString(), in.readString());
        }
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        // Writing a count of 0 keeps the reading side from expecting any key and value pairs.
        if (requestHeader == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(requestHeader.size());
        for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
