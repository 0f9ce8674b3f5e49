/*
 * Describes a custom button: an image resource, an optional second-state image, a content
 * description and a click callback that receives the item's ItemInfoViewModel. A config is made
 * either with the two-argument constructor or with the builder. inited() tells whether it is
 * usable.
 */
package com.taobao.tao.recommend.controller;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.core.viewmodel.ItemInfoViewModel;

public class CustomBtnConfig {

    /**
     * Drawable resource ids available as button images.
     */
    public static final int RECOMEND_CUSTOMBTN_RES_CART = R.drawable.recommend_cart_normal_bg;
    
    public static final int RECOMEND_CUSTOMBTN_RES_FAV = R.drawable.recommend_favor_bg;
    
    public static final int RECOMEND_CUSTOMBTN_RES_FAV_STATE2 = R.drawable.recommend_favor_state2_bg;

    private int mImgResId;

    /**
     * Stays 0 unless set through the builder; the two-argument constructor never sets it.
     */
    private int mImgState2Res;

    private String mContentDescription;

    private OnClickListener mListener;

    public static interface OnClickListener {
        void onClick(ItemInfoViewModel itemInfoViewModel);
    }

    public CustomBtnConfig() {

    }

    public CustomBtnConfig(int imgResId, OnClickListener listener) {
        mImgResId = imgResId;
        mListener = listener;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public int getImgState2Res() {
        return mImgState2Res;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    /**
     * Requires a positive image id and a listener. For example, a builder given only
     * setImgRes(RECOMEND_CUSTOMBTN_RES_CART) builds a config that returns false. The description
     * and second-state image are not checked.
     */
    public boolean inited() {
        return mImgResId > 0 && mListener != null;
    }

    public OnClickListener getListener() {
        return this.mListener;
    }

    static public class CustomBtnConfigBuilder {
        private CustomBtnConfig mCustomBtnConfig;

        public CustomBtnConfigBuilder() {
            mCustomBtnConfig = new CustomBtnConfig();
        }

        public CustomBtnConfigBuilder setImgRes(int resId) {
            mCustomBtnConfig.mImgResId = resId;
            return this;
        }
        
        public CustomBtnConfigBuilder setImgState2Res(int resId) {
            mCustomBtnConfig.mImgState2Res = resId;
            return this;
        }

        public CustomBtnConfigBuilder setContentDescription(String desc) {
            mCustomBtnConfig.mContentDescription = desc;
            return this;
        }

        public CustomBtnConfigBuilder setOnClickListener(OnClickListener listner) {
            mCustomBtnConfig.mListener = listner;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build() also change
         * configs already handed out.
         */
        public CustomBtnConfig build() {
            return mCustomBtnConfig;
        }
    }
}
