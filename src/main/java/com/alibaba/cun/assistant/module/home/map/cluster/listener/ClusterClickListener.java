/*
 * Callback contract that receives a tapped map marker together with the list of cluster items
 * passed with it.
 */
package com.alibaba.cun.assistant.module.home.map.cluster.listener;

import com.alibaba.cun.assistant.module.home.map.cluster.base.ClusterItem;
import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {

    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
