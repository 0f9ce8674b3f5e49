/*
 * Feeds a list of wrapped product headers into tab-text rows, one MarketMoreTabTextViewHolder per
 * entry. Before binding, the adapter writes each row's adapter index into its header, and the
 * holder sends that index in the tab-change message when the row is tapped.
 */
package com.alibaba.cun.assistant.module.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketMoreTabTextViewHolder;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.util.List;

public class MarketMoreTabAdapter extends RecyclerView.Adapter<MarketMoreTabTextViewHolder> {

    private List<ComponentDataWrapper<MarketProductHeader>> marketProductHeaderList;

    public MarketMoreTabAdapter(List<ComponentDataWrapper<MarketProductHeader>> marketProductHeaderList) {
        this.marketProductHeaderList = marketProductHeaderList;
    }

    @Override
    public MarketMoreTabTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MarketMoreTabTextViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(MarketMoreTabTextViewHolder holder, int i) {
        // Null wrappers, or wrappers without data, are skipped, so their headers never receive a
        // position.
        if (marketProductHeaderList.get(i) == null || marketProductHeaderList.get(i).getData() == null) {
            return;
        }
        ComponentDataWrapper<MarketProductHeader> wrapper = marketProductHeaderList.get(i);
        // The index is stored on the shared header object itself. For example, the third row gets
        // position 2, and that value is reported back on click.
        wrapper.getData().position = i;
        holder.bindData(wrapper);
    }

    @Override
    public int getItemCount() {
        return marketProductHeaderList == null ? 0 : marketProductHeaderList.size();
    }

}
