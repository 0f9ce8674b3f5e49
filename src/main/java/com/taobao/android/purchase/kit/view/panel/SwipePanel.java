package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.purchase.kit.view.holder.PanelActionBarViewHolder;

/**
 * A panel over the whole page: a header with back and the title, the content below.
 */
public abstract class SwipePanel<T> extends AbsPanel<T> {

    private PanelActionBarViewHolder actionBar;

    public SwipePanel(Activity activity) {
        super(activity);
    }

    @Override
    public View getContainer() {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setClickable(true);
        container.setBackgroundColor(0xFFFFFFFF);
        addActionBar(container);
        container.addView(inflate(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return container;
    }

    /** Puts the header on top of the panel; a panel may add its own action to it. */
    public void addActionBar(View containView) {
        actionBar = new PanelActionBarViewHolder(activity);
        actionBar.setPanel(this);
        ((LinearLayout) containView).addView(actionBar.getView());
    }

    @Override
    public void setTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void confirm() {
    }
}
