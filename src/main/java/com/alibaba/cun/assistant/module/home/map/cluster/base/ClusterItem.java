/*
 * Point to cluster: its map position, annotation data for single-point icons, and a raw info map
 * read for unit text and marker info.
 */
package com.alibaba.cun.assistant.module.home.map.cluster.base;

import com.alibaba.cun.assistant.module.home.map.model.bean.CunAnnotationData;
import com.amap.api.maps.model.LatLng;

import java.util.HashMap;

/**
 * 聚合点接口类
 */
public interface ClusterItem {

    public CunAnnotationData getCunAnnotationData();

    LatLng getPosition();

    HashMap getAnnotationInfo();
}
