/*
 * Shows one text row with the name of each data item already placed on the home page. dataKeys is
 * held by reference, not copied, so changes the caller makes to it appear once
 * notifyDataSetChanged is called. There is no click handling: the list only displays names and
 * does not edit them.
 */
package com.taobao.cun.bundle.dataview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.adapter.viewholder.HomeConfigSelectedViewHolder;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;

import java.util.List;

/**
 * 已添加到首页的数据项列表
 */
public class HomeConfigSelectedAdapter extends AbsBaseAdapter<HomeConfigSelectedViewHolder> {

    /**
     * Owned by the caller; this adapter only reads it, by size and by position.
     */
    private final List<DataKeyModel> dataKeys;

    public HomeConfigSelectedAdapter(@NonNull Context context, @NonNull List<DataKeyModel> dataKeys) {
        super(context);
        this.dataKeys = dataKeys;
    }

    @Override
    public int getCount() {
        return dataKeys.size();
    }

    @Override
    public Object getItem(int i) {
        return dataKeys.get(i);
    }

    @NonNull
    @Override
    protected View inflaterView(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.cun_dataview_item_homeconfig_selected, parent, false);
    }

    @NonNull
    @Override
    protected HomeConfigSelectedViewHolder buildViewHolder() {
        return new HomeConfigSelectedViewHolder();
    }

    @Override
    protected void findViews(@NonNull View view, @NonNull HomeConfigSelectedViewHolder holder) {
        holder.contentTxtView = findView(view, R.id.content);
    }

    @Override
    protected void bindContent(int position, @NonNull HomeConfigSelectedViewHolder viewHolder) {
        // Only the name is bound: the selected rows do not show a description, tag or flag.
        DataKeyModel dataKey = dataKeys.get(position);
        viewHolder.contentTxtView.setText(dataKey.getDataName());
    }

}
