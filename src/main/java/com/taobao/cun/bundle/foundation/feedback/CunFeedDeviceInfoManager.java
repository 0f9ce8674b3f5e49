/*
 * Lazily created process-wide singleton that owns one shared device-info record and hands out
 * builders that write straight into it. Every builder returned by getDeviceInfoBuilder wraps the
 * same instance, so setters change the shared record at once, and build only logs the current
 * fields and returns that record. The activator fills it once at start; later builders overwrite
 * only the fields they set.
 */
package com.taobao.cun.bundle.foundation.feedback;

import android.util.Log;

import com.taobao.cun.bundle.foundation.feedback.base.CunFeedDeviceInfo;

public class CunFeedDeviceInfoManager {
    private CunFeedDeviceInfo deviceInfo;
    /**
     * volatile makes the double-checked locking in getManager publish a fully constructed
     * instance.
     */
    private volatile static CunFeedDeviceInfoManager manager;

    public static CunFeedDeviceInfoManager getManager(){
        if(manager==null){
            synchronized (CunFeedDeviceInfoManager.class){
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two managers.
                if(manager==null){
                    manager = new CunFeedDeviceInfoManager();
                }
            }
        }
        return manager;
    }
    public CunFeedDeviceInfoBuilder getDeviceInfoBuilder(){
        // Created on the first call and then kept, so later builders reuse it and earlier values
        // persist unless set again.
        if(deviceInfo == null){
            deviceInfo = new CunFeedDeviceInfo();
        }
        return new CunFeedDeviceInfoBuilder(deviceInfo);
    }

    private CunFeedDeviceInfoManager(){

    }
    public class CunFeedDeviceInfoBuilder{
        private CunFeedDeviceInfo deviceInfo;
        public CunFeedDeviceInfoBuilder(CunFeedDeviceInfo deviceInfo){
            this.deviceInfo =  deviceInfo;
        }
        public CunFeedDeviceInfoBuilder setProductVersion(String productVersion){
            deviceInfo.productVersion = productVersion;
            // Returns the builder itself, which allows setters to be chained.
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setOsType(int osType){
            deviceInfo.osType = osType;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setOsVersion(String osVersion){
            deviceInfo.osVersion = osVersion;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setDeviceModel(String deviceModel){
            deviceInfo.deviceModel = deviceModel;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setIsRoot(boolean isRoot){
            // isRoot is stored in the isJailbreak field.
            deviceInfo.isJailbreak = isRoot;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setUserAgent(String userAgent){
            deviceInfo.userAgent = userAgent;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setResolution(String resolution){
            deviceInfo.resolution = resolution;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setIp(String ip){
            deviceInfo.ip = ip;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfoBuilder setNetworkType(String networkType){
            deviceInfo.networkType = networkType;
            return CunFeedDeviceInfoBuilder.this;
        }
        public CunFeedDeviceInfo build(){
            // The log omits osType, userAgent and the root flag.
            Log.d("CunFeedback",String.format("osVersion = %s,productVersion = %s,deviceModel = %s,resolution = %s,ip = %s,netType = %s",deviceInfo.osVersion,deviceInfo.productVersion,deviceInfo.deviceModel,deviceInfo.resolution,deviceInfo.ip,deviceInfo.networkType));
            return deviceInfo;
        }
    }
}
