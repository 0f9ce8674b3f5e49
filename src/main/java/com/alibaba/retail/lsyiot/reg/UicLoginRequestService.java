/*
 * Declares the device register call for APICenter. AtmpDeviceRegister gets an implementation
 * through APICenter.create and runs the returned APICall with execute. Each @Field gives the
 * request parameter name for its argument. The caller's long values autobox to the Long
 * parameters, and the response data arrives as a JSONObject.
 */
package com.alibaba.retail.lsyiot.reg;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.http.API;
import com.tmall.ighw.apicenter.http.Field;

import org.json.JSONObject;

public interface UicLoginRequestService {
    @API(operation = "mtop.alibaba.atmp.device.register.mall", path = "1.0")
    APICall<JSONObject> deviceRegister(@Field(name = "bizCode") String bizCode,
                                       @Field(name = "sellerId") Long sellerId,
                                       @Field(name = "storeId") Long storeId,
                                       @Field(name = "mallId") Long mallId,
                                       @Field(name = "deviceName") String deviceName,
                                       @Field(name = "deviceType") String deviceType,
                                       @Field(name = "deviceSn") String deviceSn

    );
}
