/*
 * Placeholder holder that inflates an empty layout and ignores binding and unbinding, so a row
 * with no usable component still gets a view.
 */
package com.taobao.cun.ui.dynamic.framework;

import android.view.ViewGroup;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

public class EmptyDynamicViewHolder extends BaseViewHolder {
    public EmptyDynamicViewHolder(ViewGroup parent) {
        super(parent, R.layout.cun_view_empty_holder);
    }

    @Override
    public void bindData(int position, ComponentDataWrapper data, IComponentFeature feature) {

    }

    @Override
    public void unbindData() {

    }


}
