/*
 * Sends station lookups through the platform ApiService, either by cainiao id or by user id. Both
 * decode into StationResponse and report to the caller's callback.
 */
package com.taobao.cun.bundle.order;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class StationProxy {

    public void getStationInfo(ApiCallback callback, String cainiaoId){
        // The service is looked up again on each call rather than cached in a field.
        ApiService mtopService = BundlePlatform.getService(ApiService.class);

        Map<String, Object> param = new HashMap<>();
        // The map holds one entry, keyed by the server's parameter name.
        param.put("cainiaoId", cainiaoId);
        mtopService.sendRequest("com.cuntao.AgentUserService.queryStationByCainiaoId", "1.0", callback, param, StationResponse.class);
    }

    public void getStationInfoByUserId(ApiCallback callback, String userId){
        ApiService mtopService = BundlePlatform.getService(ApiService.class);

        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        // This endpoint uses version 4.0, while the cainiao-id lookup uses 1.0.
        mtopService.sendRequest("mtop.cuntaomobileserver.agentuserservice.getstationbyuserid",
            "4.0", callback, param,
            StationResponse.class);
    }
}
