/*
 * Wraps one location SDK client for one task. startLocation lazily builds the client from the
 * task's LocationOption and registers this object as its listener. onLocationChanged translates
 * each SDK result into the LocationCallback, and stopLocation tears the client down. A one-shot
 * option makes the task stop itself and remove its entry from LocationHelper after the first
 * result.
 */
package com.taobao.cun.bundle.foundation.lbs.helper;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.model.LocationModel;
import com.taobao.cun.bundle.foundation.lbs.model.LocationOption;
import com.taobao.cun.bundle.foundation.lbs.model.TaskToken;
import com.taobao.cun.bundle.foundation.lbs.utils.CommonUtils;

class SingleLocationTask implements AMapLocationListener {

    @NonNull
    private final TaskToken taskToken;

    @NonNull
    private final LocationOption locationOption;

    @NonNull
    private final LocationCallback callback;

    /**
     * Null until the first startLocation and again after stopLocation, so a later start builds a
     * fresh client.
     */
    @Nullable
    private AMapLocationClient locationClient;

    SingleLocationTask(@NonNull TaskToken taskToken, @NonNull LocationOption option, @NonNull LocationCallback locationCallback) {
        this.taskToken = taskToken;
        this.locationOption = option;
        this.callback = locationCallback;
    }

    void startLocation() {
        if (locationClient == null) {
            locationClient = initLocationClient();
        }
        // The client stays null in a release build without an application; then nothing starts and
        // no callback ever fires. The isStarted check keeps repeated calls from restarting a
        // running client.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    void stopLocation() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.unRegisterLocationListener(SingleLocationTask.this);
            locationClient.onDestroy();
            // Nulling the client after onDestroy makes a second stopLocation do nothing and keeps
            // the destroyed client from being reused.
            locationClient = null;
        }
    }

    @Nullable
    private AMapLocationClient initLocationClient() {
        Application application = CunAppContext.getApplication();
        if (application != null) {
            AMapLocationClient locationClient = new AMapLocationClient(application);
            locationClient.setLocationOption(CommonUtils.convertLocationOption(locationOption));
            locationClient.setLocationListener(this);
            return locationClient;
        } else if(CunAppContext.isDebugMode()) {
            throw new IllegalStateException("plz set application first!");
        }
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 takes the success path, and even then a result the converter
            // cannot map is reported as failure 1001. Other SDK codes are shifted by 1001: for
            // example, SDK code 4 is reported as 1005.
            if (aMapLocation.getErrorCode() == 0) {
                LocationModel locationModel = CommonUtils.convertLocationModel(aMapLocation);
                if (locationModel == null) {
                    callback.onLocationFail(1001, "定位失败");
                } else {
                    callback.onLocationChanged(locationModel);
                }
            } else {
                //定位失败
                callback.onLocationFail(1001 + aMapLocation.getErrorCode(),
                        CommonUtils.convertLocationErrMsg(aMapLocation));
            }
        } else {
            // A null result gets the same generic failure code, 1001.
            callback.onLocationFail(1001, "定位失败");
        }
        // Runs after every result, success or failure, so a one-shot task is torn down and
        // unregistered even when the attempt failed.
        if (locationOption.isOnceLocation()) {
            stopLocation();
            LocationHelper.getInstance().clearTask(taskToken);
        }
    }

}
