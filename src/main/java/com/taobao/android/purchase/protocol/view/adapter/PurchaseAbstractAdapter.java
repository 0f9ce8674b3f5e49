/*
 * Supplies one list row per component. For a new row it asks the subclass for a holder at that
 * position and keeps the holder in the row view's tag. A recycled row takes its holder back from
 * the tag. Either way the holder then binds the component at the position.
 */
package com.taobao.android.purchase.protocol.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

/** The checkout list: one row holder per component, made by the subclass for a position. */
public abstract class PurchaseAbstractAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Null until setComponents; getCount reports 0 while it is null.
     */
    protected List<Component> components;

    public PurchaseAbstractAdapter(Context context) {
        this.context = context;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
        notifyDataSetChanged();
    }

    public abstract PurchaseViewHolder getViewHolder(int position);

    @Override
    public int getCount() {
        return components == null ? 0 : components.size();
    }

    @Override
    public Object getItem(int position) {
        return components.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than components when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchaseViewHolder holder;
        // The holder travels with the view in its tag, so a recycled view is bound again without
        // making a new holder.
        if (convertView == null) {
            holder = getViewHolder(position);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (PurchaseViewHolder) convertView.getTag();
        }
        holder.bind(components.get(position));
        return convertView;
    }
}
