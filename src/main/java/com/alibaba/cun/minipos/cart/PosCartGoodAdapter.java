/*
 * Adapter that shows a list of GoodsWrapper, one PosCartGoodViewHolder per row. setData swaps in a
 * new list and redraws every row. A null list counts as zero rows.
 */
package com.alibaba.cun.minipos.cart;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.cun.minipos.manager.GoodsWrapper;

import java.util.List;

public class PosCartGoodAdapter extends RecyclerView.Adapter<PosCartGoodViewHolder> {
    /**
     * The list is kept by reference, so rows reflect the caller's list until the next setData.
     */
    List<GoodsWrapper> data;

    @Override
    public PosCartGoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PosCartGoodViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(PosCartGoodViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<GoodsWrapper> data){
        this.data = data;
        notifyDataSetChanged();
    }
}
