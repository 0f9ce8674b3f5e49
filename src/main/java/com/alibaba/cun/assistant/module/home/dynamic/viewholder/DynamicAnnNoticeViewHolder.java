/*
 * Shows the announcement block inside the dynamic home list. The constructor inflates a container
 * layout and adds the view from AnnController into its RelativeLayout. Each bind asks that same
 * controller to load data with false and ignores the position and model. Unbinding does nothing.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.annunciation.AnnController;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicAnnNoticeModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

public class DynamicAnnNoticeViewHolder extends BaseViewHolder<DynamicAnnNoticeModel> {

    AnnController annController = new AnnController();

    public DynamicAnnNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_ann_view_holder);
        // The content view is built once per holder, so each rebind reloads data into this view
        // instead of adding another one.
        View view = annController.getContent(parent.getContext());
        RelativeLayout parentView = (RelativeLayout) getRootView().findViewById(R.id.home_dynamic_view_holder_layout);
        parentView.addView(view);
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicAnnNoticeModel> data, IComponentFeature adapter) {
        annController.loadData(false);
    }



    @Override
    public void unbindData() {

    }
}
