/*
 * Adapts a JSON annotation to ClusterItem by wrapping it in a CunAnnotationData and delegating
 * position and info to that wrapper.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterItem;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;

public class CunClusterItem implements ClusterItem {
    public CunAnnotationData cunAnnotationData;
    public CunClusterItem(JSONObject obj) {
        this.cunAnnotationData = new CunAnnotationData(obj);
    }

    /**
     * Returns null when the JSON lacks a usable lat or lng, so callers get null positions for such
     * items.
     */
    @Override
    public LatLng getPosition() {
        return cunAnnotationData.getLatLng();
    }

    @Override
    public HashMap getAnnotationInfo() {
        return cunAnnotationData.getAnnotationInfo();
    }

    @Override
    public CunAnnotationData getCunAnnotationData() {
        return cunAnnotationData;
    }
}
