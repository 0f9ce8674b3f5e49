/*
 * Static helpers that send four express-related requests through the platform ApiService, each at
 * version "1.0" with the caller's callback and a response class to parse into. Each call builds a
 * new parameter map from its arguments, and results arrive only through the callback. The query
 * call parses into ExpressQueryResponse, while the notice, inbound and outbound calls all parse
 * into ExpressNoticeResponse. The barcode goes under "logisticsMailNo" for query and notice but
 * under "mailNO" for inbound and outbound, so keys must not be swapped between calls.
 */
package com.alibaba.cun.assistant.module.home.qrcode.model;

import com.alibaba.cun.assistant.module.home.qrcode.model.bean.ExpressNoticeResponse;
import com.alibaba.cun.assistant.module.home.qrcode.model.bean.ExpressQueryResponse;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;

import java.util.HashMap;
import java.util.Map;

public class QRExpressModel {
    /**
     * Looks up the parcel for this mail number; the data is read from ExpressQueryResponse in the
     * callback.
     */
    public static void getExpressInfoList(String barcode, SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String ,Object> params = new HashMap<String, Object>();
        params.put("logisticsMailNo", barcode);
        apiService.sendRequest(
                "mtop.taobao.cuntao.station.logistic.queryByMailNO",
                "1.0",
                callback,
                params,
                ExpressQueryResponse.class
        );
    }

    /**
     * Asks the server to notify the customer about the parcel with this mail number.
     */
    public static void noticeCustomerExpress(String barcode, SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String ,Object> params = new HashMap<String, Object>();
        params.put("logisticsMailNo", barcode);
        apiService.sendRequest(
                "mtop.taobao.cuntao.serviceorder.noticeVillagerByLogisticsMailNo",
                "1.0",
                callback,
                params,
                ExpressNoticeResponse.class
        );
    }

    /**
     * Records a parcel as arrived: stationNo is sent as "placeCode" and phoneNo as "mobilesStr",
     * both passed as given.
     */
    public static void expressInBound(String barcode, String stationNo, String phoneNo, SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String ,Object> params = new HashMap<String, Object>();
        params.put("mailNO", barcode);
        params.put("placeCode", stationNo);
        params.put("mobilesStr", phoneNo);
        apiService.sendRequest(
                "mtop.taobao.cuntao.station.logistic.inbound",
                "1.0",
                callback,
                params,
                ExpressNoticeResponse.class
        );
    }

    /**
     * Records a parcel as handed out, sending userId as "partnerTbUserId" together with the mail
     * number.
     */
    public static void expressOutBound(String userId, String barcode, SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String ,Object> params = new HashMap<String, Object>();
        params.put("partnerTbUserId", userId);
        params.put("mailNO", barcode);
        apiService.sendRequest(
                "mtop.taobao.cuntao.station.logistic.outbound",
                "1.0",
                callback,
                params,
                ExpressNoticeResponse.class
        );
    }
}
