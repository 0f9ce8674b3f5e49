/*
 * Shows a list of ProductBaseItem rows whose view type comes from each item's getType, binding
 * each item through the abstract bindData of BaseProductHolder. setData swaps the whole list and
 * redraws every row.
 */
package com.alibaba.cun.assistant.module.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.BaseProductHolder;
import com.alibaba.cun.assistant.module.market.model.bean.ProductBaseItem;

import java.util.ArrayList;
import java.util.List;

public class MarketProductAdapter extends RecyclerView.Adapter<BaseProductHolder> {

    private List<ProductBaseItem> data = new ArrayList<>();

    @Override
    public void onBindViewHolder(BaseProductHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public BaseProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<ProductBaseItem> data) {
        // The list is kept by reference, not copied, and getData returns that same list. Passing
        // null yields an item count of zero.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ProductBaseItem> getData() {
        return data;
    }
}
