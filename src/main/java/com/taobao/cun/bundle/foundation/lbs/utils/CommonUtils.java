/*
 * Translates between the app's location types and the AMap location SDK. Request settings go from
 * LocationOption to an AMapLocationClientOption, and a location with error code 0 becomes a
 * LocationModel. Failed locations instead get a user-facing message taken from a fixed code table,
 * the SDK's location detail, or its error text. A permission check sits alongside. All state is
 * static, and the table is filled once at class load and only read afterwards.
 */
package com.taobao.cun.bundle.foundation.lbs.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.lbs.enumeration.LocationOptionAccuracyMode;
import com.taobao.cun.bundle.foundation.lbs.enumeration.LocationOptionProtocol;
import com.taobao.cun.bundle.foundation.lbs.enumeration.LocationResultType;
import com.taobao.cun.bundle.foundation.lbs.model.LocationModel;
import com.taobao.cun.bundle.foundation.lbs.model.LocationOption;
import com.taobao.cun.util.Logger;

/**
 * 提供与具体逻辑无关的公共支持方法
 */

public final class CommonUtils {
    /**
     * Maps SDK error codes to messages; codes with no entry, such as 17 or anything above 19, fall
     * back to the SDK's own error info in convertLocationErrMsg.
     */
    private static final SparseArray<String> ERRMSG_MAP = new SparseArray<>();

    static {
        ERRMSG_MAP.put(1, "参数错误");
        ERRMSG_MAP.put(2, "定位失败，请重新再试");
        ERRMSG_MAP.put(3, "网络错误，请检查网络后再试");
        ERRMSG_MAP.put(4, "网络状况较差，请检查网络是否通畅并重试");
        ERRMSG_MAP.put(5, "网络异常，请稍后再试");
        ERRMSG_MAP.put(6, "定位失败");
        ERRMSG_MAP.put(7, "鉴权失败");
        ERRMSG_MAP.put(8, "未知异常，请稍后再试");
        ERRMSG_MAP.put(9, "初始化失败，请重新启动定位");
        ERRMSG_MAP.put(10, "定时失败，请重新启动定位");
        ERRMSG_MAP.put(11, "请检查是否安装SIM卡");
        ERRMSG_MAP.put(12, "请在设备的设置中开启app的定位权限");
        ERRMSG_MAP.put(13, "定位失败，请检查网络和SIM卡后再试");
        ERRMSG_MAP.put(14, "网络较差，请到开阔的露头场所再试");
        ERRMSG_MAP.put(15, "定位失败");
        ERRMSG_MAP.put(16, "无可用地理围栏");
        ERRMSG_MAP.put(18, "定位失败，请关闭飞行模式");
        ERRMSG_MAP.put(19, "定位失败，请检查SIM卡并打开Wifi");
    }

    private CommonUtils() {
        // Throwing blocks instantiation even when the private constructor is reached by
        // reflection.
        throw new IllegalStateException("shouldn't init instance!");
    }

    @NonNull
    public static AMapLocationClientOption convertLocationOption(@NonNull LocationOption locationOption) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Once mode sets the once flag and its latest flag and skips the interval; continuous mode
        // sets only the interval, which LocationOption already keeps at 1000 or more.
        if (locationOption.isOnceLocation()) {
            option.setOnceLocation(true);
            option.setOnceLocationLatest(locationOption.isOnceLocationLatest());
        } else {
            option.setInterval(locationOption.getInterval());
        }

        // An accuracy mode matching none of the three constants leaves setLocationMode uncalled.
        if (locationOption.getLocationAccuracyMode() == LocationOptionAccuracyMode.HIGH_ACCURACY) {
            option.setLocationMode(AMapLocationMode.Hight_Accuracy);
        } else if (locationOption.getLocationAccuracyMode() == LocationOptionAccuracyMode.LOW_POWER) {
            option.setLocationMode(AMapLocationMode.Battery_Saving);
        } else if (locationOption.getLocationAccuracyMode() == LocationOptionAccuracyMode.ONLY_DEVICE) {
            option.setLocationMode(AMapLocationMode.Device_Sensors);
        }

        option.setLocationCacheEnable(locationOption.isLocationCacheEnable());
        option.setNeedAddress(locationOption.isNeedAddress());
        option.setWifiScan(locationOption.isWifiActiveScan());
        option.setHttpTimeOut(locationOption.getHttpTimeOut());
        // setLocationProtocol is static, so the protocol is not tied to the returned option object
        // and is set again on every conversion.
        if (locationOption.getProtocol() == LocationOptionProtocol.HTTP) {
            AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);
        } else {
            AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS);
        }
        return option;
    }

    @Nullable
    public static LocationModel convertLocationModel(@NonNull AMapLocation location) {
        // Any nonzero code means there is no usable fix, so null is returned; the message for such
        // a location comes from convertLocationErrMsg.
        if (location.getErrorCode() != 0) {
            return null;
        }
        LocationModel model = new LocationModel();
        // An unmapped type code throws here in debug mode, and the catch logs it and returns null,
        // so that location is dropped rather than given a wrong type.
        try {
            int locationType = parseLocationType(location.getLocationType());
            model.setLocationType(locationType);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }

        model.setLatitude(location.getLatitude());
        model.setLongitude(location.getLongitude());
        model.setAccuracy(location.getAccuracy());
        model.setAltitude(location.getAltitude());
        model.setSpeed(location.getSpeed());
        model.setBearing(location.getBearing());
        model.setSatellites(location.getSatellites());

        model.setTime(location.getTime());
        model.setBuildingIdInDoor(location.getBuildingId());
        model.setFloorInDoor(location.getFloor());

        model.setCounty(location.getCountry());
        model.setProvince(location.getProvince());
        model.setCity(location.getCity());
        model.setCityCode(location.getCityCode());
        model.setDistrict(location.getDistrict());
        model.setStreet(location.getStreet());
        model.setStreetNum(location.getStreetNum());

        model.setAdCode(location.getAdCode());
        model.setAddress(location.getAddress());
        model.setPoiName(location.getPoiName());
        model.setAoiName(location.getAoiName());
        return model;
    }

    /**
     * 将高德定位类型映射为内部定位类型，未知类型在调试模式下抛出异常
     */
    private static int parseLocationType(int locationType) {
        // For example, code 5 gives WIFI, while code 3 has no case, so it throws in debug mode and
        // is reported as GPS otherwise.
        switch (locationType) {
            case 1:
                return LocationResultType.GPS;
            case 2:
                return LocationResultType.LAST_LOCATION;
            case 4:
                return LocationResultType.CACHE;
            case 5:
                return LocationResultType.WIFI;
            case 6:
                return LocationResultType.CELL;
            case 8:
                return LocationResultType.OFFLINE;
            default:
                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("Illegal location type code");
                }
                return LocationResultType.GPS;
        }
    }

    @NonNull
    public static String convertLocationErrMsg(@NonNull AMapLocation location) {
        // Code 6 returns the SDK's location detail text; other codes use the table entry when one
        // exists, for example 12 gives the permission prompt, and otherwise fall back to
        // getErrorInfo, as for code 17.
        if (location.getErrorCode() == 6) {
            return location.getLocationDetail();
        } else {
            if (ERRMSG_MAP.get(location.getErrorCode()) != null) {
                return ERRMSG_MAP.get(location.getErrorCode());
            } else {
                return location.getErrorInfo();
            }
        }
    }

    public static boolean verifyPermission(@NonNull Context context, @NonNull String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED, so only a granted permission yields true.
        return ActivityCompat.checkSelfPermission(context, permission) == 0;
    }
}
