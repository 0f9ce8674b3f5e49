/*
 * Renders a SeparatorComponent as the fixed separator layout; every ExpandHolderManager registers
 * one by default.
 */
package com.alibaba.cun.minipos.common.listview.holder;

import android.content.Context;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.common.listview.data.SeparatorComponent;

public class SeparatorComponentHolder extends ExpandBaseHolder<SeparatorComponent> {
    public SeparatorComponentHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.separator_deep;
    }

    /**
     * Nothing to bind, since the item carries no data and the layout never changes.
     */
    @Override
    public void update(SeparatorComponent data) {

    }
}
