/*
 * List adapter that shows the order cells first and then the recommend items, mapping positions
 * past the cell count into the recommend data. Cell rows keep their AbsHolder in the view tag so
 * recycled views are rebound rather than rebuilt.
 */
package com.taobao.order.detail.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.common.AbsRecommendAdapter;

public class OrderDetailAdapter extends AbsRecommendAdapter {


    public OrderDetailAdapter(String namespace) {
        super(namespace);
    }

    @Override
    public int getCount() {
        // The count stays zero until cells are set, and recommend items are counted only when a
        // cell list exists. Example: 5 cells and 3 recommend items give 8.
        int count = 0;
        if (mCellList != null) {
            count = count + mCellList.size();

            if (mRecommendData != null) {
                count += mRecommendData.getSize();
            }
        }
        return count;
    }

    @Override
    public OrderCell getItem(int i) {
        // Only valid for cell positions below the cell count.
        return mCellList.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (position < mCellList.size()) {
            AbsHolder holder = null;
            if (view == null) {
                // A new view takes its holder from getViewHolder and stores it as the tag, which
                // the recycled branch below reads back.
                holder = getViewHolder(position, viewGroup.getContext());
                if (holder != null) {
                    view = holder.makeView(viewGroup);
                    view.setTag(holder);
                }
            } else {
                holder = (AbsHolder)view.getTag();
            }

            if (holder != null) {
                holder.setEventNameSpace(mNameSpace);
                holder.bindData(mCellList.get(position));
            } else {
                // When no holder exists for the cell, an empty placeholder View is returned.
                view = new View(viewGroup.getContext());
            }

        } else {
            // Example: with 5 cells, position 6 becomes recommend index 1.
            position = position - mCellList.size();
            view = mRecommendData.getRecommendView(position, view, viewGroup);
        }

        return view;
    }
}
