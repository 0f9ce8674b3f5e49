/*
 * Describes one logistics service entry, like those in LogisticBagObject's service and common
 * service lists, through private fields with plain getters and setters. It is Parcelable:
 * writeToParcel emits eight strings, a long and an int in one fixed order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsService implements Parcelable,IMTOPDataObject{

    private String serviceName;
    private String dateStr;
    private String serviceShow;
    /**
     * Parcelled as a long, fourth in the order, between serviceShow and serviceId.
     */
    private long timestamp;
    private String serviceId;
    private String serviceExplain;
    private String desc;
    private String serviceLogo;
    private String serviceStatus;
    /**
     * Parcelled last as an int. Inside the Parcel constructor the parameter named source shadows
     * this field, so the field is reached there as this.source.
     */
    private int source;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getServiceShow() {
        return serviceShow;
    }

    public void setServiceShow(String serviceShow) {
        this.serviceShow = serviceShow;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceExplain() {
        return serviceExplain;
    }

    public void setServiceExplain(String serviceExplain) {
        this.serviceExplain = serviceExplain;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public void setServiceLogo(String serviceLogo) {
        this.serviceLogo = serviceLogo;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

        @Override
        public int describeContents() {
        return 0;
        }

        /**
         * Rebuilds each element when LogisticBagObject reads its service lists with readTypedList.
         */
        public static final Creator<LogisticsService> CREATOR = new Creator<LogisticsService>(){

        @Override
        public LogisticsService createFromParcel(Parcel source) {
            return new LogisticsService(source);
        }

        @Override
        public LogisticsService[] newArray(int size) {
            return new LogisticsService[size];
        }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
        dest.writeString(this.dateStr);
        dest.writeString(this.serviceShow);
        // timestamp must be written with writeLong and read with readLong. Mixing in an int call
        // would shift every later value by four bytes.
        dest.writeLong(this.timestamp);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceExplain);
        dest.writeString(this.desc);
        dest.writeString(this.serviceLogo);
        dest.writeString(this.serviceStatus);
        dest.writeInt(this.source);
        }

        /**
         * Reads in writeToParcel's order. Here source is the Parcel, while this.source on the last
         * line is the int field.
         */
        public LogisticsService(Parcel source){
        this.serviceName = source.readString();
        this.dateStr = source.readString();
        this.serviceShow = source.readString();
        this.timestamp = source.readLong();
        this.serviceId = source.readString();
        this.serviceExplain = source.readString();
        this.desc = source.readString();
        this.serviceLogo = source.readString();
        this.serviceStatus = source.readString();
        // The this qualifier is what assigns the field. Without it the line would try to put an
        // int into the Parcel parameter and would not compile.
        this.source = source.readInt();
        }

        /**
         * Builds an empty entry with every field null or zero, for filling through the setters.
         */
        public LogisticsService(){

        }
}
