/*
 * Plain holder of one fix. Each field is set through its own setter with no checks or conversion,
 * and address is read back through getAddress. Unset numeric fields stay 0 and unset strings stay
 * null, so a consumer can't tell a latitude that was never set from one of 0.
 */
package com.taobao.cun.bundle.foundation.lbs.model;

/**
 * A location fix in the app's own terms, filled from the map SDK's result by
 * CommonUtils.convertLocationModel.
 */
public class LocationModel {

    /**
     * Copied exactly as given; the numeric codes are whatever the map SDK's result holds.
     */
    private int locationType;
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float speed;
    private float bearing;
    private int satellites;
    private long time;
    private String buildingIdInDoor;
    private String floorInDoor;
    /**
     * The address parts below are stored separately from address; address is its own field and is
     * not built from them.
     */
    private String county;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNum;
    private String adCode;
    private String address;
    private String poiName;
    private String aoiName;

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBuildingIdInDoor(String buildingIdInDoor) {
        this.buildingIdInDoor = buildingIdInDoor;
    }

    public void setFloorInDoor(String floorInDoor) {
        this.floorInDoor = floorInDoor;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    /**
     * Returns the value exactly as set, or null if setAddress was never called.
     */
    public String getAddress() {
        return address;
    }
}
