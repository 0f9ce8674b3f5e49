/*
 * One eagerly built instance holds the app and device facts. Setters store raw values, and the
 * getters give them out under the names an upload uses, several of them under a name unlike their
 * field.
 */
package com.tmall.ighw.tracklog.env;

import android.content.Context;
import com.tmall.ighw.tracklog.IDeviceInfo;

/**
 * The app and device facts TrackLogManager gathers once at init and every upload carries.
 */
public class GlobalData {
    private static final GlobalData instance = new GlobalData();

    /**
     * Set at init; the one member here with both a getter and a setter under its own name.
     */
    private Context context;
    private String appId;
    private String appKey;
    private String packageName;
    private String versionName;
    private String model;
    private String os;
    private String osVersion;
    private String buildDisplay;
    private String utdid;
    /**
     * Kept as the source itself, so the device id is asked for at each read rather than stored.
     */
    private IDeviceInfo deviceInfo;

    public static GlobalData getInstance() { return instance; }

    public Context getContext() { return context; }

    public void setContext(Context context) { this.context = context; }

    public void setAppId(String appId) { this.appId = appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public void setModel(String model) { this.model = model; }

    public void setOs(String os) { this.os = os; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public void setBuildDisplay(String buildDisplay) { this.buildDisplay = buildDisplay; }

    public void setUtdid(String utdid) { this.utdid = utdid; }

    public void setDeviceInfo(IDeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }

    /**
     * The key of this app's upload settings in the config group: its app id.
     */
    public String getConfigKey() { return appId; }

    /**
     * Gives appKey under the ttid name.
     */
    public String getTtid() { return appKey; }

    /**
     * Gives packageName.
     */
    public String getAppName() { return packageName; }

    public String getAppVersion() { return versionName; }

    /**
     * Returns appId, the same value as getConfigKey, so the config key and the biz code always
     * agree.
     */
    public String getBizCode() { return appId; }

    public String getDeviceModel() { return model; }

    /**
     * Null until setDeviceInfo has given a non-null source; after that, whatever that source
     * reports now.
     */
    public String getDeviceSn() { return deviceInfo == null ? null : deviceInfo.getDeviceId(); }

    public String getOs() { return os; }

    public String getOsVersion() { return osVersion; }

    /**
     * Gives the value stored by setBuildDisplay.
     */
    public String getRomVersion() { return buildDisplay; }

    public String getUtdid() { return utdid; }

    /**
     * Always null; no field backs it.
     */
    public String getJsVersion() { return null; }
}
