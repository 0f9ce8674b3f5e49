/*
 * Adds device and business identity headers to every request that passes through the network
 * interceptor chain. init subscribes the instance to the device-info keys deviceSn and deviceToken
 * and the biz-config keys bizCode, storeId and sellerId, registers it with InterceptorManager, and
 * reads the current values. Listener callbacks then keep the cached fields current from the
 * dispatcher threads. intercept refills any field that is still missing from AtmClient or app
 * resources before it builds headers. A separate listener on disasterrec_cfg pushes a router id
 * into the Mtop config. release undoes the subscriptions on the five identity keys and the
 * interceptor registration.
 */
package com.tmall.atm.atmopen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.common.utility.ResourceUtils;
import com.ut.device.UTDevice;

import java.util.concurrent.Future;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

class HttpHeaderInject implements Interceptor, IConfigChangedListener {

    /**
     * Used only to look up the config_biz string resource when bizCode has no value.
     */
    private final Context context;
    /**
     * Cached header values. Config callbacks and intercept's refills write them, and every request
     * reads them.
     */
    private String deviceSn;
    private String deviceToken;
    private String bizCode;
    private String storeId;
    private String sellerId;
    private String utdid;
    private String scmProject;
    /**
     * Last router id read from disasterrec_cfg, which is also copied into the Mtop config.
     */
    private String routerId;

    HttpHeaderInject(Context context) {
        this.context = context;
    }

    /**
     * Listener registration is posted to the dispatcher threads, so the direct reads below fill
     * the fields now and onConfigInitialized may refill them later. applyDisasterConfig runs once
     * here and again from each disasterrec_cfg callback, including the initial one that
     * registration triggers.
     */
    void init() {
        AtmClient.getInstance().addDeviceInfoListener("deviceSn", this);
        AtmClient.getInstance().addDeviceInfoListener("deviceToken", this);
        AtmClient.getInstance().addBizConfigListener("bizCode", this);
        AtmClient.getInstance().addBizConfigListener("storeId", this);
        AtmClient.getInstance().addBizConfigListener("sellerId", this);
        InterceptorManager.addInterceptor(this);
        deviceSn = AtmClient.getInstance().getDeviceSn();
        deviceToken = AtmClient.getInstance().getDeviceToken();
        bizCode = AtmClient.getInstance().getBizConfigString("bizCode");
        storeId = AtmClient.getInstance().getBizConfigString("storeId");
        sellerId = AtmClient.getInstance().getBizConfigString("sellerId");
        utdid = UTDevice.getUtdid(ServiceProxyFactory.getProxy().getApplicationContext());
        AtmClient.getInstance().addBizConfigListener("disasterrec_cfg", new IConfigChangedListener() {
            @Override
            public void onConfigChanged(String key, Object newValue) {
                applyDisasterConfig();
            }

            @Override
            public void onConfigRemoved(String key) {
                applyDisasterConfig();
            }

            @Override
            public void onConfigInitialized(String key, Object value) {
                applyDisasterConfig();
            }
        });
        try {
            applyDisasterConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void release() {
        AtmClient.getInstance().removeDeviceInfoListener("deviceSn", this);
        AtmClient.getInstance().removeDeviceInfoListener("deviceToken", this);
        AtmClient.getInstance().removeBizConfigListener("bizCode", this);
        AtmClient.getInstance().removeBizConfigListener("storeId", this);
        AtmClient.getInstance().removeBizConfigListener("sellerId", this);
        InterceptorManager.removeInterceptor(this);
    }

    void setScmProject(String scmProject) {
        this.scmProject = scmProject;
    }

    /**
     * Fields are refilled only when missing, so values stay cached across requests. Example of
     * bizCode resolution, with no config_biz resource and a biz config of "s1": empty, then
     * getDefaultBizCode gives null, then the config gives "s1". If the config is also empty,
     * bizCode ends as "default"; because that starts with "default", the next request asks the
     * config again.
     */
    @Override
    public Future intercept(Chain chain) {

        if (TextUtils.isEmpty(deviceSn)) {
            deviceSn = AtmClient.getInstance().getDeviceSn();
        }

        // Falls back to the serial from getDeviceSnFromOffer when AtmClient has none.
        if (TextUtils.isEmpty(deviceSn)) {
            deviceSn = AtmClient.getInstance().getDeviceSnFromOffer();
        }

        // deviceToken, storeId and sellerId are fetched again only when null, so an empty string
        // is kept.
        if (deviceToken == null) {
            deviceToken = AtmClient.getInstance().getDeviceToken();
        }

        if (TextUtils.isEmpty(bizCode)) {
            bizCode = getDefaultBizCode();
        }

        if (TextUtils.isEmpty(bizCode) || bizCode.startsWith("default")) {
            bizCode = AtmClient.getInstance().getBizConfigString("bizCode");
        }

        // Reads the same config_biz resource as getDefaultBizCode, this time through getResources.
        if (TextUtils.isEmpty(bizCode)) {
            int resourceId = ResourceUtils.getStringId(context, "config_biz");
            if (resourceId > 0) {
                bizCode = context.getResources().getString(resourceId);
            }
        }

        if (TextUtils.isEmpty(bizCode)) {
            bizCode = "default";
        }

        if (storeId == null) {
            storeId = AtmClient.getInstance().getBizConfigString("storeId");
        }

        if (sellerId == null) {
            sellerId = AtmClient.getInstance().getBizConfigString("sellerId");
        }

        if (utdid == null) {
            utdid = UTDevice.getUtdid(ServiceProxyFactory.getProxy().getApplicationContext());
        }

        if (deviceSn == null && deviceToken == null && sellerId == null && storeId == null && bizCode == null) {
            return chain.proceed(chain.request(), chain.callback());
        }
        // Each header is added only for a non-empty value. deviceSn and deviceToken each go under
        // two header names.
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(deviceSn)) {
            builder.addHeader("atmDeviceId", deviceSn).addHeader("x-deviceSn", deviceSn);
        }
        if (!TextUtils.isEmpty(bizCode)) {
            builder.addHeader("x-bizCode", bizCode);
        }

        if (!TextUtils.isEmpty(storeId)) {
            builder.addHeader("x-storeId", storeId);
        }
        if (!TextUtils.isEmpty(sellerId)) {
            builder.addHeader("x-sellerId", sellerId);
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            builder.addHeader("atmDeviceToken", deviceToken);
            builder.addHeader("x-atmDeviceToken", deviceToken);
        }
        // scmProject, set through setScmProject, is sent both as a request parameter and as a
        // header.
        if (!TextUtils.isEmpty(scmProject)) {
            builder.addParam("tb_eagleeyex_scm_project", scmProject);
            builder.addHeader("tb_eagleeyex_scm_project", scmProject);
        }
        if (!TextUtils.isEmpty(utdid)) {
            builder.addHeader("x-uttid", utdid);
        }
        // Device model and manufacturer are read from android.os.Build on every request.
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(model)) {
            builder.addHeader("x-deviceModel", model);
        }
        if (!TextUtils.isEmpty(manufacturer)) {
            builder.addHeader("x-deviceManufacturer", manufacturer);
        }
        return chain.proceed(builder.build(), chain.callback());
    }

    /**
     * Returns the config_biz string resource, or null when ResourceUtils.getStringId gives no
     * positive id.
     */
    private String getDefaultBizCode() {
        String bizCode = null;

        if (TextUtils.isEmpty(bizCode)) {
            int resourceId = ResourceUtils.getStringId(context, "config_biz");
            if (resourceId > 0) {
                bizCode = context.getString(resourceId);
            }
        }
        return bizCode;
    }

    /**
     * Runs on a dispatcher handler thread. A non-String value, such as a number, clears the field
     * to null, and intercept then refills it from AtmClient.
     */
    @Override
    public void onConfigChanged(String key, Object newValue) {
        switch (key) {
            case "deviceSn":
                deviceSn = newValue instanceof String ? (String) newValue : null;
                break;
            case "deviceToken":
                deviceToken = newValue instanceof String ? (String) newValue : null;
                break;
            case "bizCode":
                bizCode = newValue instanceof String ? (String) newValue : null;
                break;
            case "storeId":
                storeId = newValue instanceof String ? (String) newValue : null;
                break;
            case "sellerId":
                sellerId = newValue instanceof String ? (String) newValue : null;
                break;
            default:
                break;
        }
    }

    /**
     * Removed keys keep their last cached value.
     */
    @Override
    public void onConfigRemoved(String key) {
    }

    /**
     * A null initial value is ignored, so a value read directly in init is not wiped when config
     * has not loaded yet.
     */
    @Override
    public void onConfigInitialized(String key, Object value) {
        if (value == null) {
            return;
        }
        switch (key) {
            case "deviceSn":
                deviceSn = value instanceof String ? (String) value : null;
                break;
            case "deviceToken":
                deviceToken = value instanceof String ? (String) value : null;
                break;
            case "bizCode":
                bizCode = value instanceof String ? (String) value : null;
                break;
            case "storeId":
                storeId = value instanceof String ? (String) value : null;
                break;
            case "sellerId":
                sellerId = value instanceof String ? (String) value : null;
                break;
            default:
                break;
        }
    }

    /**
     * A missing disasterrec_cfg sets routerId to null. A config without terminalRouterIdForUnit
     * gives the empty string that optString returns. Throwables are caught so a failure in Mtop
     * cannot break init or the dispatcher thread that calls back.
     */
    private void applyDisasterConfig() {
        try {
            JSONObject config = AtmClient.getInstance().getBizConfigJsonObject("disasterrec_cfg");
            if (config != null) {
                routerId = config.optString("terminalRouterIdForUnit");
                Log.d("HttpHeaderInject", "disasterrec_cfg:" + config.toString());
            } else {
                routerId = null;
                Log.d("HttpHeaderInject", "disasterrec_cfg is null");
            }
            Log.d("HttpHeaderInject", "terminalRouterIdForUnit:" + routerId);
            try {
                Mtop.instance(ServiceProxyFactory.getProxy().getApplicationContext()).getMtopConfig().routerId = routerId;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
