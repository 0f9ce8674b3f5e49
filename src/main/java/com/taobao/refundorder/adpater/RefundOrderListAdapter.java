/*
 * Holds the rows in one list that setData replaces and addData appends to, and each change calls
 * notifyDataSetChanged. getView reuses the row's MagicViewHolder from the view tag when there is
 * one. Otherwise it asks RefundOrderItemViewFactory for a holder of the row's view type, then
 * binds the row's data.
 */
package com.taobao.refundorder.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.magic.MagicViewHolder;
import com.taobao.cun.bundle.order.R;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.magic.RefundMagicData;
import com.taobao.refundorder.ui.RefundOrderItemViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Refund list rows: one cell per view module, its holder chosen by the module's name. Each row
 * view carries its position under R.id.refund_order_list_button_layout, which the button cell
 * reads back after an operation.
 */
public class RefundOrderListAdapter extends BaseAdapter {
    private final RefundOrderListActivity mAct;
    /**
     * Owned by the adapter: rows are copied in with addAll, so later changes to the caller's list
     * are not seen.
     */
    private final List<RefundMagicData> mDatas = new ArrayList<RefundMagicData>();

    public RefundOrderListAdapter(RefundOrderListActivity act) {
        mAct = act;
    }

    public void setData(List<RefundMagicData> datas) {
        mDatas.clear();
        // setData(null) clears the rows, adds nothing, and still notifies, leaving an empty list.
        addData(datas);
    }

    public void addData(List<RefundMagicData> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not follow a row when the list is replaced or
        // shifted.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count.
        return RefundOrderItemViewFactory.getViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's view modules, so rows of one type share recycled views.
        return RefundOrderItemViewFactory.getItemViewHolder(mDatas.get(position).getViewModules());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a view made for the same view type, so a tag found here holds a
        // holder of the right kind.
        MagicViewHolder holder = convertView == null ? null : (MagicViewHolder) convertView.getTag();
        if (holder == null) {
            holder = RefundOrderItemViewFactory.createItemViewHolder(getItemViewType(position), mAct);
            if (holder == null) {
                // A type with no holder gets a bare View. If that view is recycled, its null tag
                // makes the next call build a fresh holder.
                return new View(mAct);
            }
            convertView = holder.makeView();
            convertView.setTag(holder);
        }
        // Set on every bind, whether the view was reused or not, so the stored position always
        // matches the row now shown.
        convertView.setTag(R.id.refund_order_list_button_layout, position);
        holder.bindData(mDatas.get(position));
        return convertView;
    }
}
