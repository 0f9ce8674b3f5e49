/*
 * Lists the service addresses held by a ServiceAddressComponent and lets the user pick one by
 * tapping its row. Each bind shows the name, mobile, full address, a default badge, an invalid
 * badge, and a check mark on the row whose id matches the component's selected id. The click
 * listener writes the choice back into that same component, which is the only state the rows and
 * taps share. Counts and items are read from the component's options list on each call, so changes
 * to that list show on the next bind.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.widget.IconFontView;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressOption;

import java.util.List;

public class InstallationAddressAdapter extends BaseAdapter {

    private Context                  context;
    private ServiceAddressComponent  serviceAddressComponent;

    class ViewHolder {
        TextView     tvDefault;
        TextView     tvNum;
        TextView     tvTitle;
        TextView     tvInvalid;
        TextView     tvDesc;
        IconFontView tvCheck;
    }

    public InstallationAddressAdapter(Context context, ServiceAddressComponent serviceAddressComponent) {
        this.context = context;
        this.serviceAddressComponent = serviceAddressComponent;
    }

    @Override
    public int getCount() {
        // Counts zero when either the component or its option list is null.
        int count = 0;
        if (serviceAddressComponent != null) {
            List<ServiceAddressOption> userAllOptions = serviceAddressComponent.getOptions();
            if (userAllOptions != null) {
                count = userAllOptions.size();
            }
        }

        return count;
    }

    @Override
    public ServiceAddressOption getItem(int position) {
        // Returns null instead of throwing when the component or its list is missing; an
        // out-of-range position still throws from the list itself.
        ServiceAddressOption item = null;

        if (serviceAddressComponent != null) {
            List<ServiceAddressOption> options = serviceAddressComponent.getOptions();
            if (options != null) {
                item = options.get(position);
            }
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View viewTemp;
        // New rows are inflated without a parent, with their views cached in a tag; recycled rows
        // reuse both.
        if (convertView == null){
            viewHolder = new ViewHolder();
            viewTemp = LayoutInflater.from(context).inflate(R.layout.purchase_panel_installation_address_item, null);

            viewHolder.tvTitle = (TextView) viewTemp.findViewById(R.id.tv_title);
            viewHolder.tvNum = (TextView) viewTemp.findViewById(R.id.item_phone);
            viewHolder.tvDefault = (TextView) viewTemp.findViewById(R.id.item_default);
            viewHolder.tvDesc = (TextView) viewTemp.findViewById(R.id.tv_desc);
            viewHolder.tvCheck = (IconFontView) viewTemp.findViewById(R.id.item_check);
            viewHolder.tvInvalid = (TextView) viewTemp.findViewById(R.id.item_invaild);

            viewTemp.setTag(viewHolder);
        } else {
            viewTemp = convertView;
            viewHolder = (ViewHolder) viewTemp.getTag();
        }

        final ServiceAddressOption option = getItem(position);

        viewHolder.tvTitle.setText(option.getFullName());
        viewHolder.tvNum.setText(option.getMobile());
        // The default badge and the invalid badge are set both ways on each bind so that recycled
        // rows keep no stale badges.
        viewHolder.tvDefault.setVisibility(option.isDefaultAddress() ? View.VISIBLE : View.GONE);
        viewHolder.tvDesc.setText(option.getFullAddress());
        viewHolder.tvInvalid.setVisibility(option.isUsable() ? View.GONE : View.VISIBLE);

        // The check mark shows only for a usable option whose id equals the selected id, ignoring
        // case. An empty selected id shows no check on any row.
        if (option.isUsable() && !TextUtils.isEmpty(serviceAddressComponent.getSelectedId())
                && option.getId().equalsIgnoreCase(serviceAddressComponent.getSelectedId())) {
            viewHolder.tvCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCheck.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures this row's option, so a recycled
        // view acts on the option it currently shows.
        viewTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null options, options without an id, and unusable options ignore taps; these are
                // also the rows that can never show the check mark.
                if (option == null || TextUtils.isEmpty(option.getId()) || !option.isUsable()) {
                    return;
                }

                // Tapping the selected address again clears the selection
                if (!TextUtils.isEmpty(serviceAddressComponent.getSelectedId())
                        && option.getId().equalsIgnoreCase(serviceAddressComponent.getSelectedId())) {
                    // If the selected id is A1, tapping an option whose id is a1 clears it to
                    // empty, and tapping B2 sets it to B2. Only the component's selected id
                    // changes here; the check mark follows it the next time getView binds the
                    // rows.
                    serviceAddressComponent.setSelectedId("");
                } else
                    serviceAddressComponent.setSelectedId(option.getId());
            }
        });

        return viewTemp;
    }
}
