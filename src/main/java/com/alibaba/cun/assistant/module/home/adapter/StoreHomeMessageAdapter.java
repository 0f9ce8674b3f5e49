/*
 * Shows a list of AnnModel announcements in a RecyclerView, one StoreMessageItemHolder per entry;
 * setAnnModels replaces the list and triggers a full redraw.
 */
package com.alibaba.cun.assistant.module.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.viewholder.StoreMessageItemHolder;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

import java.util.List;

public class StoreHomeMessageAdapter extends
        RecyclerView.Adapter<StoreMessageItemHolder> {
    List<AnnModel> annModels;

    public void setAnnModels(
        List<AnnModel> annModels) {
        this.annModels = annModels;
        notifyDataSetChanged();
    }

    @Override
    public StoreMessageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreMessageItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(StoreMessageItemHolder holder, int position) {
        holder.bindData(annModels.get(position));
    }

    @Override
    public int getItemCount() {
        // Until setAnnModels runs the list is null and the adapter reports no rows, so
        // onBindViewHolder is not reached.
        return annModels == null ? 0 : annModels.size();
    }
}
