/*
 * Network data object for a home banner: a permission name, a decision id, crowd keys, an aspect
 * ratio held as a string, and lists of image URLs and target links.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.util.List;

public class HomeBannerResponse implements MTOPDataObject {

    /**
     * 权益名称
     */
    public String permissionName;

    /**
     * 决策id
     */
    public String decisionId;

    /**
     * 人群key
     */
    public String[] crowdKeys;

    /**
     * 宽高比
     */
    public String aspectRatio;

    /**
     * 图片链接
     */
    public List<String> imageUrls;

    /**
     * 跳转链接
     */
    public List<String> targets;

}
