/*
 * Wraps the list of heat-map points under the field name heatMap.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import java.util.List;

/**
 * @desc：热力图数据结构
 */
public class HeatMapResult {
    public List<CunMapLatLng> heatMap;
}
