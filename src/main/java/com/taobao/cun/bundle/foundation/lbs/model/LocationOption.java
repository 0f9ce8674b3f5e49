/*
 * Holds the settings for one location request in plain fields with defaults: continuous updates
 * every 2000 ms, mode 1, cache allowed, address wanted, active Wi-Fi scan, a 30000 ms HTTP timeout
 * and protocol 1. The two mode setters keep the once flag consistent: setSequentialLocation clears
 * it and setOnceLocation sets it, so whichever is called last wins.
 * CommonUtils.convertLocationOption reads these getters to build the SDK option.
 */
package com.taobao.cun.bundle.foundation.lbs.model;

public class LocationOption {
    /**
     * 是否单次定位
     */
    private boolean onceLocation = false;
    /**
     * 连续定位间隔
     */
    private int interval = 2000;
    /**
     * 单次定位是否需要最新的
     */
    private boolean onceLocationLatest = false;

    /**
     * 定位模式
     * 1-高精度
     * 2-仅网络
     * 3-仅设备
     */
    private int locationAccuracyMode = 1;

    /**
     * 允许缓存返回
     */
    private boolean locationCacheEnable = true;

    /**
     * 是否需要地址
     */
    private boolean needAddress = true;

    /**
     * WIFI主动扫描
     */
    private boolean wifiActiveScan = true;

    /**
     * http超时时间 ms
     */
    private int httpTimeOut = 30000;

    /**
     * 1-http
     * 其他-https
     */
    private int protocol = 1;

    /**
     * @param interval 连续定位间隔 ms
     *                 内部最小为1000 ms
     */
    public void setSequentialLocation(int interval){
        this.onceLocation = false;
        // Values below 1000 are raised, so 500 becomes 1000 while 3000 stays 3000.
        this.interval = Math.max(interval, 1000);
    }

    /**
     * 设置为单次定位
     * @param onceLocationLatest 单次定位是否需要最新的结果
     */
    public void setOnceLocation(boolean onceLocationLatest){
        // The stored interval is left as it was; convertLocationOption ignores it while once mode
        // is on.
        this.onceLocation = true;
        this.onceLocationLatest = onceLocationLatest;
    }

    /**
     * No range check here; the value is compared with LocationOptionAccuracyMode constants during
     * conversion, and a value matching none of them means no location mode is set on the SDK
     * option.
     */
    public void setLocationAccuracyMode(int locationAccuracyMode) {
        this.locationAccuracyMode = locationAccuracyMode;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        this.wifiActiveScan = wifiActiveScan;
    }

    public void setHttpTimeOut(int httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    /**
     * During conversion, only a value equal to LocationOptionProtocol.HTTP selects HTTP, and any
     * other value selects HTTPS.
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public int getInterval() {
        return interval;
    }

    public int getLocationAccuracyMode() {
        return locationAccuracyMode;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isWifiActiveScan() {
        return wifiActiveScan;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getProtocol() {
        return protocol;
    }

}
