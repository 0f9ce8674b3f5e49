/*
 * Row placed at the end of a list that triggers loading the next batch each time it is drawn.
 */
package com.taobao.cun.bundle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.ui.R;

public class LoadMoreItemHolder extends ItemHolder<ILoadMore> {

    public LoadMoreItemHolder(ILoadMore data) {
        super(data);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView,ViewGroup parent) {
        View layoutView = null;
        if (convertView == null) {
            layoutView = inflater.inflate(R.layout.item_load_more, null);
        } else {
            layoutView = convertView;
        }
        layoutView.findViewById(R.id.progress).invalidate();
        // loadMore runs on every getView of this row, including redraws of the same position, so
        // the ILoadMore side has to tolerate repeated calls.
        if (data != null) {
        	data.loadMore();
        }
        return layoutView;
    }
}
