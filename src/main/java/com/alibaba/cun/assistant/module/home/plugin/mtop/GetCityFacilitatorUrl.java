/*
 * Param for the city facilitator URL call. It follows the same pattern as the auth-code Param: the
 * constructor attaches a request with a null zoneCode, and executeOver stores the returned string
 * in resultUrl.
 */
package com.alibaba.cun.assistant.module.home.plugin.mtop;

import android.os.Message;

import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.util.MessageHelper;
import com.taobao.cun.network.BaseProxy;

public class GetCityFacilitatorUrl extends BaseProxy.Param<GetCityFacilitatorUrlResponse> {
    public String resultUrl;

    public GetCityFacilitatorUrl(Message msg) {
        super(msg);
        GetCityFacilitatorUrlRequest request = new GetCityFacilitatorUrlRequest();
        setRequest(request);
    }

    @Override
    public void executeOver() {
        // If MessageHelper.process rejects the call for the current top activity, the method
        // returns early and resultUrl remains null.
        if (!MessageHelper.getInstance().process(this, CunAppActivitiesManager.getTopActivityInstance())) {
            return;
        }
        // A failed call, a null response or null data all leave resultUrl null, so callers must
        // null-check it.
        if (isSuccessed()) {
            GetCityFacilitatorUrlResponse response = getResponse();
            if (response != null) {
                GetCityFacilitatorUrlResponseData cityFacilitatorUrl = response.getData();
                if (cityFacilitatorUrl != null) {
                    resultUrl = cityFacilitatorUrl.result;
                }
            }
        }
    }
}
