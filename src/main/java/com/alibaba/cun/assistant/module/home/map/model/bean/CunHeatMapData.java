/*
 * Wraps one heat-map point's JSON and turns it into a LatLng, a weighted point for heat-map
 * layers, or a parsed copy of itself; missing or unparseable coordinates give null rather than an
 * exception.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.WeightedLatLng;
import com.taobao.cun.util.StringUtil;

public class CunHeatMapData {
    public JSONObject params;

    public CunHeatMapData(JSONObject obj) {
        this.params = obj;
    }

    /**
     * Unlike CunAnnotationData, a null params gives null here instead of an empty map, and the
     * copy is a generic parsed object rather than a HashMap.
     */
    public Object getAnnotationInfo() {
        if (params == null) {
            return null;
        } else {
            return JSONObject.parse(params.toJSONString());
        }
    }

    public LatLng getLatLng() {
        if (params == null) {
            return null;
        } else if (StringUtil.isBlank(params.getString("lng")) || StringUtil.isBlank(params.getString("lat"))) {
            return null;
        }

        try {
            double lat = Double.parseDouble(params.getString("lat"));
            double lng = Double.parseDouble(params.getString("lng"));
            return new LatLng(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //热力图
    public WeightedLatLng getWeightedLatLng() {
        if (params == null) {
            return null;
        } else if (StringUtil.isBlank(params.getString("lng")) || StringUtil.isBlank(params.getString("lat"))) {
            return null;
        }

        // Intensity defaults to 1 when blank. A non-numeric lat, lng or intensity drops the whole
        // point as null. For example, {lat:"30.1", lng:"120.2"} gives weight 1, while adding
        // intensity "x" gives null.
        try {
            double lat = Double.parseDouble(params.getString("lat"));
            double lng = Double.parseDouble(params.getString("lng"));
            double intensity = 1;
            if (StringUtil.isNotBlank(params.getString("intensity"))) {
                intensity = Double.parseDouble(params.getString("intensity"));
            }
            return new WeightedLatLng(new LatLng(lat, lng),intensity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
