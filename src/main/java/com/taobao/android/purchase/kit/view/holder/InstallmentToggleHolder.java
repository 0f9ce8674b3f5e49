/*
 * Renders the installment on/off row with a title, an optional subtitle and a check box. makeView
 * inflates the layout and caches the views. bindData stores the InstallmentToggleComponent in a
 * field and copies its title, subtitle and checked state. setEnabled extends the base behaviour by
 * passing the isEnabled value to the check box; because it uses cb, makeView must have run first.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;

// 分期开关
@ScanEvent
public class InstallmentToggleHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_CHECK_INSTALLMENT_TOGGLE)
    public View view;

    private TextView tvTitle;
    private TextView tvSubtitle;
    private CheckBox cb;

    private InstallmentToggleComponent installmentToggleComponent;

    public InstallmentToggleHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_installment_toggle, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        cb = (CheckBox) view.findViewById(R.id.cb_check);
        return view;
    }

    @Override
    public void bindData() {
        installmentToggleComponent = (InstallmentToggleComponent) component;
        // show title
        String title = installmentToggleComponent.getTitle();
        String subtitle = installmentToggleComponent.getSubtitle();

        tvTitle.setText(title);
        // A null or empty subtitle hides its line; otherwise the text is set and the line is made
        // visible again, since an earlier bind may have set it to GONE.
        if (TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        }

        cb.setChecked(installmentToggleComponent.isChecked());
    }

    @Override
    public void setEnabled() {
        // Base behaviour runs first, then the check box is enabled or disabled to match isEnabled.
        super.setEnabled();
        cb.setEnabled(isEnabled());
    }
}
