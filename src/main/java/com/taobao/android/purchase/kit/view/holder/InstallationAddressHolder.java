/*
 * Renders the service-address row from a ServiceAddressComponent. makeView inflates the layout and
 * caches its views, and bindData relies on those cached views. bindData shows the selected
 * option's full address and a "name mobile" line in a detail block, and hides that block when no
 * option is selected. The description line is chosen separately: the component's tips when
 * non-empty, else the state's description, else an empty string.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressOption;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;

// 服务地址摆设与渲染
@ScanEvent
public class InstallationAddressHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_INSTALLATION_ADDRESS)
    public View view;

    private TextView tvDesc;
    private TextView tvDetail;
    private TextView tvName;
    /**
     * Wraps both the address and the name lines, so hiding it hides both at once.
     */
    private View vDetailContainer;

    public InstallationAddressHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_installation_address, null);
        vDetailContainer = view.findViewById(R.id.ll_detail_container);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }

    @Override
    public void bindData() {
        ServiceAddressComponent address = (ServiceAddressComponent) component;
        ServiceAddressOption option = address.getSelectedOption();
        if (option != null) {
            vDetailContainer.setVisibility(View.VISIBLE);
            tvDetail.setText(option.getFullAddress());
            // Name and mobile share one line separated by a space; for example, full name "A" and
            // mobile "123" give "A 123".
            tvName.setText(option.getFullName() + " " + option.getMobile());
        } else {
            vDetailContainer.setVisibility(View.GONE);
        }

        // show tips and state
        if (!TextUtils.isEmpty(((ServiceAddressComponent) component).getTips())) {
            tvDesc.setText(((ServiceAddressComponent) component).getTips());
        } else {
            // Reached only when the tips are null or empty; a missing state blanks the field
            // instead of leaving any earlier text in it.
            ServiceAddressState state = ((ServiceAddressComponent) component).getState();
            if (state != null) {
                tvDesc.setText(state.getDesc());
            } else {
                tvDesc.setText("");
            }
        }
    }
}
