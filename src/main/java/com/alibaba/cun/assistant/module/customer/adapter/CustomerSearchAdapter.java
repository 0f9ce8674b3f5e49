/*
 * RecyclerView adapter for customer search results. Its multiple-choice flag picks the row layout
 * and the holder mode, and posCustomerType is passed to each new holder. Holders already created
 * keep the values they were built with, so both setters should be called before any rows are
 * created. The list is replaced, appended to, or edited by change events matched on mirrorId.
 * Selection lives in the shared CustomerMultipleSelectHelper singleton, not in this adapter.
 */
package com.alibaba.cun.assistant.module.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.event.CustomerChangeParams;
import com.alibaba.cun.assistant.module.customer.mtop.SimpleCustomerQueryData;
import com.alibaba.cun.assistant.module.customer.view.CustomerMultipleSelectHelper;
import com.alibaba.cun.assistant.module.customer.view.CustomerSearchResultViewHolder;
import com.taobao.cun.util.StringUtil;

import java.util.List;

public class CustomerSearchAdapter extends RecyclerView.Adapter<CustomerSearchResultViewHolder> {

    /**
     * This is the same list object the caller passed to setData, so addData, addItem and
     * removeItem change the caller's list too.
     */
    private List<SimpleCustomerQueryData.CustomersResult> data;
    private boolean posCustomerType;
    private boolean isMultipleChoiceMode;


    public void setData(List<SimpleCustomerQueryData.CustomersResult> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addData(List<SimpleCustomerQueryData.CustomersResult> data) {
        // Assumes setData has already supplied a non-null list that can be modified.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public CustomerSearchResultViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        if (isMultipleChoiceMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_search_item_mult_choice, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_search_item, parent, false);
        }
        CustomerSearchResultViewHolder viewHolder = new CustomerSearchResultViewHolder(view, isMultipleChoiceMode);
        viewHolder.setPosCustomerType(posCustomerType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomerSearchResultViewHolder holder, final int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        // Before the first setData call, or after setData(null), the list reports as empty.
        return data == null ? 0 : data.size();
    }


    public void addItem(CustomerChangeParams addEvent) {
        if (addEvent == null || data == null) {
            return;
        }
        // A newly added customer goes to the top of the list, at index 0.
        data.add(0, addEvent.getItemData());
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    public void removeItem(CustomerChangeParams removeEvent) {
        if (removeEvent == null || data == null || StringUtil.isBlank(removeEvent.getMirrorId())) {
            return;
        }
        // Scans for the first row whose mirrorId equals the event's. If none matches, position
        // stays -1 and the list is left unchanged.
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (removeEvent.getMirrorId().equals(data.get(i).getMirrorId())) {
                position = i;
                break;
            }
        }
        if (position != -1 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }


    public void setPosCustomerType(boolean posCustomerType) {
        this.posCustomerType = posCustomerType;
    }

    public void setMultipleChoiceMode(boolean multipleChoiceMode) {
        isMultipleChoiceMode = multipleChoiceMode;
    }

    /**
     * 选择所有客户
     */
    public void selectedAllCustomers() {
        if (!isMultipleChoiceMode) {
            return;
        }
        // The branch follows the helper's current isSelectedAll flag rather than toggling it. When
        // the flag is true, every loaded row is marked selected; otherwise the whole shared
        // selection is cleared.
        if (CustomerMultipleSelectHelper.getInstance().isSelectedAll) {
            for (SimpleCustomerQueryData.CustomersResult customersResult : data) {
                CustomerMultipleSelectHelper.getInstance().putCustomerSelected(customersResult, true);
                notifyDataSetChanged();
            }
            CustomerMultipleSelectHelper.getInstance().isSelectedAll = true;
        } else {
            CustomerMultipleSelectHelper.getInstance().clearData();
            CustomerMultipleSelectHelper.getInstance().isSelectedAll = false;
        }
        notifyDataSetChanged();
    }


    public List<SimpleCustomerQueryData.CustomersResult> getData() {
        return data;
    }
}
