/*
 * Renders a tappable installment-payment row. makeView inflates the layout and caches the title,
 * description and arrow. bindData copies the InstallmentPickerComponent's title and description as
 * given, without null checks. The root view is exposed in a public field tagged with the
 * select-installment event id, and the arrow's visibility follows the inherited isEnabled result
 * at bind time.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

// 分期支付的可点击type 用于点击后弹窗
@ScanEvent
public class InstallmentPickerHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_SELECT_INSTALLMENT)
    public View view;

    private TextView tvTitle;
    private TextView tvDesc;
    private View vArrow;

    public InstallmentPickerHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_installment_picker, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        vArrow = view.findViewById(R.id.v_arrow);
        return view;
    }

    @Override
    public void bindData() {

        InstallmentPickerComponent optionComponent = (InstallmentPickerComponent) component;

        // show title
        String title = optionComponent.getTitle();
        String desc = optionComponent.getDesc();

        tvTitle.setText(title);
        tvDesc.setText(desc);

        // Checked once per bind, so a later change to the enabled state does not show or hide the
        // arrow until bindData runs again.
        if (isEnabled()) {
            vArrow.setVisibility(View.VISIBLE);
        } else {
            vArrow.setVisibility(View.GONE);
        }
    }

}
