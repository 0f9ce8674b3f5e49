/*
 * Builds the header bar of a SwipePanel: a title and a back control that dismisses the panel.
 * Content comes from setTitle rather than bindData. setPanel has to be called before the back
 * control is tapped, and setTitle only after makeView.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.panel.SwipePanel;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;

public class PanelActionBarViewHolder extends PurchaseViewHolder {
    protected TextView tvTitle;
    protected View vBack;
    protected SwipePanel panel;

    public PanelActionBarViewHolder(Context context) {
        super(context);
    }

    public void setPanel(SwipePanel panel) {
        this.panel = panel;
    }

    @Override
    public View makeView() {
        View contentView = View.inflate(context, R.layout.purchase_panel_header, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        vBack = contentView.findViewById(R.id.v_back);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the panel field at click time, so a panel set after makeView is still the
                // one dismissed.
                panel.dismiss();
            }
        });

        return contentView;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Deliberately empty; the title is pushed in through setTitle instead.
     */
    @Override
    public void bindData() {

    }
}
