/*
 * Static helpers that send MTOP requests about an express parcel, each keyed by its mail number: a
 * lookup, a villager notice, an inbound scan tied to a station code and phone list, and an
 * outbound scan tied to a partner user id. Each call fetches ApiService from BundlePlatform,
 * builds a fresh variables map and passes the caller's callback to sendRequest, so results come
 * back only through that callback. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.taobao.cun.service.qrcode.model;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.service.qrcode.model.bean.ExpressNoticeResponse;
import com.taobao.cun.service.qrcode.model.bean.ExpressQueryResponse;

import java.util.HashMap;
import java.util.Map;

public class QRExpressModel {
    /**
     * 按快递单号查询快递信息
     */
    public static void getExpressInfoList(String logisticsMailNo , SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String , Object> variables = new HashMap<String , Object>();
        // The lookup and notice APIs take the number under logisticsMailNo, while the inbound and
        // outbound APIs use mailNO; each key has to match what its API reads.
        variables.put("logisticsMailNo", logisticsMailNo);
        // Only this lookup parses into ExpressQueryResponse; the notice, inbound and outbound
        // calls all reuse ExpressNoticeResponse as their result class.
        apiService.sendRequest("mtop.taobao.cuntao.station.logistic.queryByMailNO", "1.0", callback,
                variables, ExpressQueryResponse.class, new Object[]{});
    }

    /**
     * 按快递单号通知村民
     */
    public static void noticeCustomerExpress(String logisticsMailNo , SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String , Object> variables = new HashMap<String , Object>();
        variables.put("logisticsMailNo", logisticsMailNo);
        apiService.sendRequest("mtop.taobao.cuntao.serviceorder.noticeVillagerByLogisticsMailNo", "1.0", callback,
                variables, ExpressNoticeResponse.class, new Object[] {});
    }

    /**
     * 快递入库
     * @param logisticsMailNo ： 快递单号
     * @param placeCode : 站点编号
     * @param mobileStr : 手机号列表
     */
    public static void expressInBound(String logisticsMailNo , String placeCode ,String mobileStr, SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String , Object> variables = new HashMap<String , Object>();
        variables.put("mailNO", logisticsMailNo);
        variables.put("placeCode", placeCode);
        // The key is mobilesStr, with an s the parameter lacks, and the phone list travels as a
        // single string.
        variables.put("mobilesStr", mobileStr);
        apiService.sendRequest("mtop.taobao.cuntao.station.logistic.inbound", "1.0", callback,
                variables, ExpressNoticeResponse.class, new Object[] {});
    }

    /**
     * 快递出库
     */
    public static void expressOutBound(String partnerTbUserId , String logisticsMailNo ,  SimpleApiCallback callback) {
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        Map<String , Object> variables = new HashMap<String , Object>();
        variables.put("partnerTbUserId", partnerTbUserId);
        variables.put("mailNO", logisticsMailNo);
        apiService.sendRequest("mtop.taobao.cuntao.station.logistic.outbound", "1.0", callback,
                variables, ExpressNoticeResponse.class, new Object[] {});
    }
}
