/*
 * Generic ListView adapter that shows a list of mixed data objects, handing each one to a holder
 * chosen through ExpandHolderManager by the item's runtime class. getView either reuses the holder
 * stored on a recycled view's tag or asks the manager to build one, then binds the item with
 * update().
 */
package com.alibaba.cun.minipos.common.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 通用的listview adapter
 */
public class ExpandAdapter extends BaseAdapter {
    private ExpandHolderManager holderManager;
    private Context context;
    private ArrayList<Object> data = new ArrayList<>();

    public ExpandAdapter(Context context, ExpandHolderManager holderManager) {
        this.context = context;
        this.holderManager = holderManager;
    }

    public void setData(ArrayList<Object> data) {
        if (null == data) {
            this.data = new ArrayList<>();
        } else {
            // Copies the list so later changes by the caller do not alter the rows; null becomes
            // an empty list.
            this.data = new ArrayList<>(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ExpandBaseHolder holder;
        if (null != convertView) {
            // Recycled views carry their holder as the tag set in ExpandBaseHolder's constructor,
            // and ListView only recycles views of the same item view type, so the holder matches
            // this item's class.
            holder = (ExpandBaseHolder) convertView.getTag();
        } else {
            holder = holderManager.createHolderByData(this.data.get(position).getClass(),
                    this.context);
            view = holder.getContent();
        }
        holder.update(this.data.get(position));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return this.holderManager.getTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = this.getItem(position);
        return this.holderManager.getTypeIndex(object.getClass());
    }
}
