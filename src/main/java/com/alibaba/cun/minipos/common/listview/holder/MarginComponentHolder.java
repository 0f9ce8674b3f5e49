/*
 * Renders a MarginComponent as an inflated spacer view sized by the item's height.
 */
package com.alibaba.cun.minipos.common.listview.holder;

import android.content.Context;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.common.listview.data.MarginComponent;

public class MarginComponentHolder extends ExpandBaseHolder<MarginComponent> {

    public MarginComponentHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_listview_margin_component;
    }

    @Override
    public void update(MarginComponent data) {
        // Heights of zero or less leave the view's minimum height as it was, including one set by
        // an earlier item when the view is recycled.
        if (data.getPixelHeight() > 0) {
            this.content.setMinimumHeight(data.getPixelHeight());
            this.content.forceLayout();
        }
    }
}
