/*
 * Rendering hooks the overlay calls: a background for a count bubble, and an asynchronous icon
 * lookup for a single point.
 */
package com.alibaba.cun.assistant.module.home.map.cluster.base;

import android.graphics.drawable.Drawable;

import com.alibaba.cun.assistant.module.home.map.cluster.ClusterDataHelper;
import com.alibaba.cun.assistant.module.home.map.model.bean.CunAnnotationData;

/**
 * 点聚合渲染样式类
 */
public interface ClusterRender {

    /**
     * 获取点聚合数渲染背景
     */
    Drawable getNumberDrawAble(int clusterNum);



    /**
     * The reply arrives through the callback; ClusterDataHelper passes null when no marker can be
     * built.
     */
    public void getRealMarkerBitmap(CunAnnotationData cunAnnotationData,
                                    ClusterDataHelper.BitmapDescriptorCallback callback);
}
