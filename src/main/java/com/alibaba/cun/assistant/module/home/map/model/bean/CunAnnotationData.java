/*
 * Wraps one annotation's JSON and reads it back as a map or a coordinate, giving an empty map or
 * null instead of throwing on missing or bad data.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class CunAnnotationData {
    public JSONObject params;

    public CunAnnotationData(JSONObject obj) {
        this.params = obj;
    }

    public HashMap getAnnotationInfo() {
        if (params == null) {
            return new HashMap();
        } else {
            // Serialising and reparsing yields a separate HashMap, so edits to the result do not
            // touch params.
            return JSONObject.parseObject(params.toJSONString(), HashMap.class);
        }
    }

    public LatLng getLatLng() {
        if (params == null) {
            return null;
        } else if (StringUtil.isBlank(params.getString("lng")) || StringUtil.isBlank(params.getString("lat"))) {
            return null;
        }

        // Example: lat "30.25" and lng "120.1" give LatLng(30.25, 120.1); a non-numeric value is
        // caught and gives null.
        try {
            double lat = Double.parseDouble(params.getString("lat"));
            double lng = Double.parseDouble(params.getString("lng"));
            return new LatLng(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
