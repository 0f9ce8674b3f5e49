/*
 * Shows an equity banner card that collapses when it has no data. Each bind asks BannerController
 * to load the "myInterestBanner" banner into the root view, with this holder as the callback.
 * onComplete then sets the root to wrap-content height when there is data and to 0 when there is
 * none.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.controller.BannerController;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicEquityCenterModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

public class DynamicEquityCenterViewHolder extends BaseViewHolder<DynamicEquityCenterModel> implements
    BannerController.LoadBannerCallback {

    /**
     * Field initializers run after the super constructor, so getRootView() already returns the
     * inflated layout here.
     */
    private BannerController bannerController = new BannerController(getRootView());

    public DynamicEquityCenterViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_equity_center);
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicEquityCenterModel> data, IComponentFeature adapter) {
        bannerController.bindData("myInterestBanner", getRootView().getContext(), this);
    }

    @Override
    public void unbindData() {

    }

    @Override
    public void onComplete(boolean hasData) {
        if (hasData) {
            showView();
        }else{
            hideView();
        }
    }

    /**
     * 隐藏
     */
    public void hideView() {
        // A height of 0 hides the card without removing it from its parent. The -2 (WRAP_CONTENT)
        // in showView undoes this. Nothing changes if the root view is missing.
        if (null != getRootView()) {
            ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
            layoutParams.height = 0;
            getRootView().setLayoutParams(layoutParams);
        }

    }

    public void showView() {
        if (null != getRootView()) {
            ViewGroup.LayoutParams layoutParams = getRootView().getLayoutParams();
            layoutParams.height = -2;
            getRootView().setLayoutParams(layoutParams);
        }

    }
}
