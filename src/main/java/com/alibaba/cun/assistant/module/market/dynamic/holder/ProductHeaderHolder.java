/*
 * Shows a tip line at the top of the product list from a ProductHeaderItem. It shows a fixed
 * empty-data message when the item reports empty, and otherwise the item's text, or nothing.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.model.bean.ProductHeaderItem;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;

/**
 * 商品列表头部ViewHolder
 */
public class ProductHeaderHolder extends BaseViewHolder<ProductHeaderItem> {

    private TextView tipTv;

    public ProductHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_header_view);
        tipTv = (TextView) itemView.findViewById(R.id.market_product_header_tip_tv);
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<ProductHeaderItem> data, IComponentFeature feature) {
        ProductHeaderItem item = data.getData();
        // A null item returns early and leaves the previous text in place.
        if (item == null) {
            return;
        }

        // The empty flag takes priority over any text the item carries. A non-empty item with
        // blank text clears the view, so a recycled holder shows no leftover tip.
        if (item.isEmpty()) {
            tipTv.setText("数据为空");
        } else {
            if (StringUtil.isNotBlank(item.getText())) {
                tipTv.setText(item.getText());
            } else {
                tipTv.setText("");
            }

        }
    }

    @Override
    public void unbindData() {

    }
}
