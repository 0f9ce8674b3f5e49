/*
 * Serializable response model for a favorite check: a result flag plus a nested ext, detail,
 * extProperties chain holding two optional tip objects. The two getters walk that chain and return
 * null when any link is missing, so callers need only one null check.
 */
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class CheckFavorModel implements Serializable {
    // 请求状态
    public boolean result;
    // 扩展数据，包含收藏提示信息
    public CExtend ext;

    public static class CExtend implements Serializable{
        public DExtend detail;
    }

    public static class DExtend implements Serializable{
        public EExtend extProperties;
    }

    /**
     * Either tip may be null independently of the other.
     */
    public static class EExtend implements Serializable {
        public IsFavoriteTip isFavoriteTip;
        public AddFavoriteTip addFavoriteTip;
    }

    public static class IsFavoriteTip implements Serializable {
        public String taskTip;
        public String guideTip;
    }

    /***
     * AddFavoriteTip
     * 收藏提示浮层数据
     */
    public static class AddFavoriteTip implements Serializable {
        //浮层标题
        public String title;
        //浮层副标题
        public String subTitle;
        //领取奖励按钮文字
        public String rewardText;

    }

    /**
     * Returns null if ext, detail or extProperties is null, and also when isFavoriteTip itself was
     * never set.
     */
    public IsFavoriteTip getIsFavTip() {
        if (ext == null || ext.detail == null
                || ext.detail.extProperties == null) {
            return null;
        }
        return ext.detail.extProperties.isFavoriteTip;
    }

    public AddFavoriteTip getAddFavoriteTip(){
        if (ext == null || ext.detail == null
                || ext.detail.extProperties == null) {
            return null;
        }
        return ext.detail.extProperties.addFavoriteTip;
    }
}
