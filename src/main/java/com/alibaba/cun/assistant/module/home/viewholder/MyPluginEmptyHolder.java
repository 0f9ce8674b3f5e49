/*
 * Sizes an empty placeholder row by giving its title view the height carried by a PluginEmptyTip.
 */
package com.alibaba.cun.assistant.module.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.model.bean.PluginEmptyTip;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.ui.dragview.bean.Tip;

public class MyPluginEmptyHolder extends CunBaseViewHolder<Tip> implements
    View.OnClickListener {

    private TextView content;
    ViewGroup.LayoutParams layoutParams;
    /**
     * Height last applied, starting at 0, so a first tip of height 0 is skipped and the layout's
     * own height stays.
     */
    int lastHeight;

    public MyPluginEmptyHolder(ViewGroup parent) {
        super(parent,R.layout.home_my_plugin_empty_holder);
        content = (TextView) $(R.id.tagview_title);
        // The same LayoutParams object is mutated on each bind and set back, which makes the view
        // lay out again.
        layoutParams = content.getLayoutParams();
    }

    @Override
    public void bindData(Tip tip) {
        if (tip instanceof PluginEmptyTip) {
            if(lastHeight == ((PluginEmptyTip) tip).height) {
                return;
            }
            layoutParams.height = ((PluginEmptyTip) tip).height;
            content.setLayoutParams(layoutParams);
            lastHeight = layoutParams.height;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
