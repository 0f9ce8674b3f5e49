/*
 * Inflates the product list footer layout and looks up its tip view. bindData ignores the footer
 * item, so the footer shows whatever its layout defines.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.model.bean.ProductFooterItem;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

/**
 * 商品列表尾部ViewHolder
 */
public class ProductFooterHolder extends BaseViewHolder<ProductFooterItem> {

    private TextView tipTv;

    public ProductFooterHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_footer_view);
        // The tip view uses the same id as the header holder's tip view, looked up here in the
        // footer layout.
        tipTv = (TextView) itemView.findViewById(R.id.market_product_header_tip_tv);
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<ProductFooterItem> data, IComponentFeature feature) {
    }

    @Override
    public void unbindData() {

    }
}
