/*
 * Request parameter for the favourite calls, fixing version "1.0" and sending the app id as
 * miniapp_id together with constant page and app names.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {
    private String mAppId;

    public FavorOptParam(String appId) {
        this.mAppId = appId;
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        // A null app id is still put, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("miniapp_id", mAppId);
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        return map;
    }
}
