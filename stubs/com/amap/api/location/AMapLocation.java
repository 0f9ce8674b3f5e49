package com.amap.api.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the map SDK's location result: a GPS fix (type 1) at a latitude and longitude, or
 * an error code with its text. It carries no address, as the stand-in client knows none.
 */
public class AMapLocation {

    public static final int LOCATION_TYPE_GPS = 1;

    private final double latitude;
    private final double longitude;
    private final int errorCode;
    private final String errorInfo;
    private final long time = System.currentTimeMillis();

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = 0;
        this.errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.latitude = 0;
        this.longitude = 0;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Fixed at zero here, as are speed, accuracy, bearing and satellite count below, where the SDK
     * reports them from the fix; every address getter in this stub gives an empty string.
     */
    public double getAltitude() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public float getAccuracy() {
        return 0;
    }

    public float getBearing() {
        return 0;
    }

    public int getSatellites() {
        return 0;
    }

    public long getTime() {
        return time;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public int getLocationType() {
        return errorCode == 0 ? LOCATION_TYPE_GPS : 0;
    }

    public String getBuildingId() {
        return "";
    }

    public String getFloor() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    /**
     * The fix as JSON; type 1 adds the address fields, all empty here.
     */
    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("errorCode", errorCode);
            json.put("errorInfo", errorInfo);
            if (type == 1) {
                json.put("country", getCountry());
                json.put("province", getProvince());
                json.put("city", getCity());
                json.put("district", getDistrict());
                json.put("address", getAddress());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
