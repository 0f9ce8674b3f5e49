/*
 * Shows the text of a SimpleTitleTip as a section title; other tip types are ignored.
 */
package com.alibaba.cun.assistant.module.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.util.StringUtil;

public class MyPluginTitleHolder extends CunBaseViewHolder<Tip> implements
    View.OnClickListener {

    private TextView content;

    public MyPluginTitleHolder(ViewGroup parent) {
        super(parent, R.layout.home_my_plugin_title);
        content = (TextView) $(R.id.tagview_title);
    }

    @Override
    public void bindData(Tip tip) {
        if (tip instanceof SimpleTitleTip) {
            SimpleTitleTip titleTip = (SimpleTitleTip) tip;
            // Blank text becomes an empty string, so the view is cleared rather than keeping an
            // earlier title.
            content.setText(StringUtil.isNotBlank(titleTip.getTip()) ? titleTip.getTip() : "");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
