/*
 * Fetches service-order search suggestions for the logged-in station. It reads the current station
 * id and builds a request for the first page of up to 30 customers matching the query. The request
 * goes through the platform ApiService, with ServiceSuggestionResponse as the response type. The
 * anonymous SimpleApiCallback unwraps the result list and reports either that list or a message
 * text through SuggestionCallback.
 */
package com.alibaba.cun.assistant.module.home.search.model;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.home.search.model.bean.ServiceSuggestionResponse;
import com.alibaba.cun.assistant.module.home.search.model.bean.SuggestionItem;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 首页搜索model
 *
 */
public class CunPartnerSearchModel {

    /**
     * 服务订单自动补全关键词
     *
     * @param queryString
     * @param callback
     */
    public static void getServiceOrderSearchSuggestionList(final String queryString, final SuggestionCallback callback) {
        CunAddress.Station station = BundlePlatform.getService(AccountCAService.class).getStation();
        // A null station becomes an empty id; either way the blank check below rejects it, so no
        // request is sent without a station.
        String stationId = station == null ? "" : StringUtil.defaultIfBlank(station.id);
        if (StringUtil.isBlank(stationId)) {
            callback.onFailure("村站信息获取为空，请重新登录！");
            return;
        }
        String api = "mtop.cuntaoar.customerservice.querysimplecustomers";
        HashMap<String, Object> map = new HashMap();
        map.put("stationId", stationId);
        map.put("queryString", StringUtil.defaultIfBlank(queryString));
        // Paging values are sent as strings and always ask for the first page with at most 30
        // entries.
        map.put("pageId", "1");
        map.put("pageSize", "30");
        SimpleApiCallback mSimpleApiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestCode, @NonNull Object response, Object... args) {
                super.onSuccess(requestCode, response, args);
                ServiceSuggestionResponse serviceorderSearchRespond = (ServiceSuggestionResponse) response;
                // A missing data object, a missing result list and an empty list are all reported
                // as a failure, so SuggestionCallback.onSuccess only receives a non-empty list.
                if(serviceorderSearchRespond.getData() != null && serviceorderSearchRespond.getData().result != null && !serviceorderSearchRespond.getData().result.isEmpty()) {
                    callback.onSuccess(serviceorderSearchRespond.getData().result);
                } else {
                    callback.onFailure("数据为空");
                }
            }

            @Override
            public void onFailure(int requestCode, ResponseMessage responseMessage) {
                super.onFailure(requestCode, responseMessage);
                // The server's return message is passed on unchanged as the failure text.
                callback.onFailure(responseMessage.getRetMsg());
            }

        };
        // The response body is deserialized into ServiceSuggestionResponse, which is why onSuccess
        // above can cast it directly.
        BundlePlatform.getService(ApiService.class).sendRequest(api,
                "1.0",
                mSimpleApiCallback, map, ServiceSuggestionResponse.class);
    }

    /**
     * Receives the outcome of a suggestion request, either from the network callback or directly
     * when no station id is available.
     */
    public interface SuggestionCallback {
        void onSuccess(List<SuggestionItem> queryResults);
        void onFailure(String msg);
    }
}
