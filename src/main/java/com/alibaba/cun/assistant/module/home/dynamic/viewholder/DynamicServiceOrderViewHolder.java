/*
 * Embeds an order panel from an order controller into a dynamic-list view holder. The constructor
 * adds the controller's view to the holder layout and loads cached data. Each bind then asks the
 * controller to load data again.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.order.OrderController;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicServiceOrderModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

public class DynamicServiceOrderViewHolder extends BaseViewHolder<DynamicServiceOrderModel> {

    private OrderController orderController = new OrderController();

    public DynamicServiceOrderViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_view_holder);
        // The controller's view is created and added once per holder, so rebinding never adds a
        // second copy to the layout.
        View view = orderController.getContent(parent.getContext());
        RelativeLayout layout = (RelativeLayout) getRootView()
            .findViewById(R.id.home_dynamic_view_holder_layout);
        layout.addView(view);
        orderController.loadCache();
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicServiceOrderModel> newData,
                         IComponentFeature feature) {
        // Position, model and feature are all ignored, so every bind, including a rebind after
        // scrolling, starts a fresh load.
        orderController.loadData();
    }

    @Override
    public void unbindData() {

    }
}
