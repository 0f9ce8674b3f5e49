/*
 * Renders the delivery block of an order cell. makeViewInternal inflates the layout and caches the
 * address, name, name-title and phone views. bindDataInternal later fills those views from the
 * cell's business address component, so makeViewInternal must run before any bind. Binding returns
 * true whenever the cell has a component list, even if no address component is found, and false
 * otherwise.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.AddressComponent;

public class AddressHolder extends AbsHolder<OrderCell> {

    private TextView mAddressTextView;
    private TextView mNameTextView;
    private TextView mNameTitleTextView;
    private TextView mPhoneTextView;

    public AddressHolder(Context context) {
        super(context);
    }

    @Override
    public View makeViewInternal(final ViewGroup parent) {
        final ViewGroup container = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.order_detail_address, parent, false);
        mAddressTextView = (TextView) container.findViewById(R.id.tv_deliver_address);
        mNameTextView = (TextView) container.findViewById(R.id.tv_deliver_name);
        mNameTitleTextView = (TextView) container.findViewById(R.id.tv_deliver_name_title);
        mPhoneTextView = (TextView) container.findViewById(R.id.tv_deliver_phone);
        return container;
    }

    @Override
    protected boolean bindDataInternal(final OrderCell content) {
        // A null cell, or a cell without a component list, reports false and leaves the views as
        // they were.
        if (content != null && content.getComponentList() != null) {
            // The lookup result is cast straight to AddressComponent, so whatever is stored under
            // BIZ/ADDRESS must be that type or the cast throws.
            AddressComponent addressComponent = (AddressComponent) content.getComponent(ComponentType.BIZ,
                    ComponentTag.ADDRESS);

            if (addressComponent != null) {
                // An empty address clears the line instead of showing the label with nothing after
                // it.
                if (TextUtils.isEmpty(addressComponent.getValue())) {
                    setTextView(mAddressTextView, null);
                } else {
                    StringBuffer addressBuf = new StringBuffer();
                    // Builds the line as the address label plus the value, and adds the transit
                    // label and value only when a transit address exists. For example, value A
                    // with transit B gives the address label, A, two spaces, the transit label,
                    // then B.
                    addressBuf.append("收货地址：").append(addressComponent.getValue());
                    if (!TextUtils.isEmpty(addressComponent.getTransitValue())) {
                        addressBuf.append("  转运至：").append(addressComponent.getTransitValue());
                    }
                    setTextView(mAddressTextView, addressBuf.toString());
                }

                // The name title is hidden along with an empty name, so no bare label is left on
                // screen.
                if (TextUtils.isEmpty(addressComponent.getName())) {
                    setTextView(mNameTextView, null);
                    mNameTitleTextView.setVisibility(View.GONE);
                } else {
                    setTextView(mNameTextView, addressComponent.getName());
                    mNameTitleTextView.setVisibility(View.VISIBLE);
                }

                // The mobile number takes priority. The fixed phone is shown only when the mobile
                // number is empty, and it may be empty itself.
                if (!TextUtils.isEmpty(addressComponent.getMobilePhone())) {
                    setTextView(mPhoneTextView, addressComponent.getMobilePhone());
                } else {
                    setTextView(mPhoneTextView, addressComponent.getPhone());
                }
            } else {
                // Without an address component every field is cleared and the title hidden, so a
                // reused view shows nothing from an earlier order.
                setTextView(mAddressTextView, null);
                setTextView(mNameTextView, null);
                setTextView(mPhoneTextView, null);
                mNameTitleTextView.setVisibility(View.GONE);
            }

            return true;
        }
        return false;
    }

    /**
     * Builds a new holder for each context the renderer asks for.
     */
    public static class Factory implements ICellHolderFactory<AddressHolder> {

        @Override
        public AddressHolder create(Context context) {
            return new AddressHolder(context);
        }
    }

}
