/*
 * Renders the selected address of an AddressComponent. makeView inflates the layout and caches its
 * child views, and bindData later fills them from the component supplied by the base holder. The
 * root view is annotated with the select-address event id. The arrow's visibility follows the
 * holder's enabled state.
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
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

/**
 * @see AddressComponent
 */
@ScanEvent
public class AddressViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_SELECT_ADDRESS)
    public View view;
    protected TextView tvName;
    protected TextView tvMobile;
    protected TextView tvAddress;
    protected TextView tvAgency;
    /**
     * Keeps the last non-null selected option, so a rebind with no selection still shows the
     * previous address.
     */
    protected AddressOption option;
    /**
     * Read in setEnabled, so makeView must have run first.
     */
    protected View ivArrow;

    public AddressViewHolder(Context context) {
        super(context);
    }

    /**
     * @see com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder#makeView()
     */
    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_address, null);
        tvName = (TextView) view.findViewById(R.id.tv_title);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAgency = (TextView) view.findViewById(R.id.tv_agency);
        ivArrow = view.findViewById(R.id.iv_arrow);
        return view;
    }

    /**
     * @see com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder#bindData()
     */
    @Override
    public void bindData() {
        // A null selection does not clear option. Nothing is drawn only if no option has ever been
        // selected.
        AddressComponent addressComponent = (AddressComponent) component;
        AddressOption addressOption = addressComponent.getSelectedOption();
        if (addressOption != null) {
            this.option = addressOption;
        }

        if (option == null) {
            return;
        }

        String name = this.option.getFullName();
        // A null name becomes empty, so the label shows alone instead of "null".
        if (name == null) {
            name = "";
        }
        // Address parts are appended after the fixed label prefix, in order from country down to
        // detail, with no separators, and null parts are skipped. For example, province "A", city
        // null and detail "B" give the prefix followed by "AB".
        StringBuilder sb = new StringBuilder("收货地址：");
        String country = this.option.getCountryName();
        String province = this.option.getProvinceName();
        String city = this.option.getCityName();
        String district = this.option.getAreaName();
        String town = this.option.getTownName();
        String detailAddress = this.option.getAddressDetail();

        if (country != null) {
            sb.append(country);
        }
        if (province != null) {
            sb.append(province);
        }
        if (city != null) {
            sb.append(city);
        }
        if (district != null) {
            sb.append(district);
        }
        if (town != null) {
            sb.append(town);
        }
        if (detailAddress != null) {
            sb.append(detailAddress);
        }

        tvName.setText("收货人：" + name);
        tvMobile.setText(this.option.getMobile());
        tvAddress.setText(sb.toString());
        final String agencyDesc = option.getAgencyReceiveDesc();
        // The agency note is shown in parentheses only when it is non-empty. Otherwise it is
        // hidden with GONE and takes no space.
        if (TextUtils.isEmpty(agencyDesc)) {
            tvAgency.setVisibility(View.GONE);
        } else {
            tvAgency.setVisibility(View.VISIBLE);
            tvAgency.setText("(" + agencyDesc + ")");
        }
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's text does not shift
        // when the holder is disabled.
        ivArrow.setVisibility(this.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }
}
