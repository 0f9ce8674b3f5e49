/*
 * Supplies list rows that are plain colored divider views drawn from a SeparatorModel.
 * getViewHolder creates a bare View with full width and a 1 px height. On each bind the holder
 * replaces that height and the side margins with the model's values and paints the view in the
 * model's color.
 */
package com.taobao.cun.bundle.business.ann.adapter.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.bundle.business.ann.adapter.model.SeparatorModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

/**
 * 分隔线
 */

public class SeparatorItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        View separatorView = new View(context);
        separatorView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));//这里设置为1，为了占位,由{@link SeparatorItemHolder#bindData中实际}进行初始化
        return new SeparatorItemHolder(separatorView);
    }

    static class SeparatorItemHolder extends BaseViewHolder<SeparatorModel> {

        private SeparatorItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<SeparatorModel> wrapper, IComponentFeature feature) {
           SeparatorModel model = wrapper.getData();
            // Relies on getViewHolder having given the view MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
            // Layout params are set again only when the height or a margin differs, since
            // setLayoutParams requests a new layout; a recycled row with matching values skips
            // that.
            if(params.height != model.getSeparatorHeight() ||
                    params.leftMargin != model.getLeftMargin() ||
                    params.rightMargin != model.getRightMargin()){
                params.height = model.getSeparatorHeight();
                params.leftMargin = model.getLeftMargin();
                params.rightMargin = model.getRightMargin();
                itemView.setLayoutParams(params);
            }
            // The color is applied on every bind because a recycled view may still carry another
            // model's color.
            itemView.setBackgroundColor(model.getSeparatorColor());
        }

        @Override
        public void unbindData() {

        }
    }
}
