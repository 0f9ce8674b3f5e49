/*
 * Configures TrackLogManager with callbacks that supply a device id and an app key and app id.
 * init uses a check, lock and re-check, so only one call constructs the instance; later calls do
 * nothing, even with a different context.
 */
package com.tmall.ighw.logger;

import android.content.Context;
import android.text.TextUtils;

import com.tmall.atm.atmopen.AtmClient;
import com.tmall.ighw.tracklog.ICustomInfo;
import com.tmall.ighw.tracklog.IDeviceInfo;
import com.tmall.ighw.tracklog.TrackLogManager;

public class TrackLogInit {

    private static TrackLogInit instance;

    private TrackLogInit(Context context){

        TrackLogManager.getInstance().init(context, new IDeviceInfo() {

            @Override
            public String getDeviceId() {
                // Prefers the serial from AtmClient and falls back to the offer-provided serial
                // when it is null or empty.
                String deviceSn = AtmClient.getInstance().getDeviceSn();
                return TextUtils.isEmpty(deviceSn) ? AtmClient.getInstance().getDeviceSnFromOffer() : deviceSn;
            }
        }, new ICustomInfo() {
            @Override
            public String getAppKey() {
                // Key and id are read from Logger's app info on every call, not captured at init.
                return Logger.getAppInfo().getBizType();
            }

            @Override
            public String getAppId() {
                return Logger.getAppInfo().getTtid();
            }
        });

    }
    public static void init(Context context){
        if(instance == null){
            synchronized (TrackLogInit.class){
                if(instance == null){
                    instance = new TrackLogInit(context);
                }
            }
        }
    }


}
