/*
 * Feeds order cells to an Android list. The list is filled with setData, grown with addData,
 * trimmed with remove or emptied with clearData, and each change is followed by
 * notifyDataSetChanged. When a split/join rule is set, incoming cells pass through it first. Each
 * row's holder and view type come from the shared cell-holder index, keyed by the cell type's
 * description. Holders are kept on the row view's tag so they can be reused.
 */
package com.taobao.android.order.kit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.android.order.kit.utils.ViewHolderHelper;
import com.taobao.order.cell.OrderCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * 订单列表Cell
     */
    protected List<OrderCell> mCellList;

    /**
     * mCellHolder 存储类的索引
     */
    protected CellHolderIndexImp mViewHolderIndex = CellHolderIndexImp.INSTANCE;
    /**
     * 事件传递时的前缀
     */
    private String mNameSpace;
    /**
     * 自定义拆分、合并的规则
     */
    private SplitJoinRule mSplitJoinRule;

    //初始化空adapter
    public OrderListAdapter() {
        // Both constructors run the helper's registration step, so it has happened before the
        // first getView call.
        ViewHolderHelper.viewFactoryRegister();
    }

    public OrderListAdapter(List<OrderCell> cellList) {
        mCellList = cellList;
        ViewHolderHelper.viewFactoryRegister();
    }

    /**
     * Adapter 设置传递事件的命名空间
     */
    public OrderListAdapter setEventNameSpace(String nameSpace) {
        // Stored here and handed to the holder on each getView, so a change reaches rows as they
        // are next bound.
        mNameSpace = nameSpace;
        return this;
    }

    /**
     * 配置入口参数拆分、合并转化的具体实现，若不配置，将原样展示到Adapter中
     */
    public void setSplitJoinRule(SplitJoinRule joinRule) {
        // Only data passed in afterwards goes through the rule; cells already held are not run
        // through it again.
        mSplitJoinRule = joinRule;
    }

    public List<OrderCell> getData() {
        return mCellList;
    }

    /**
     * 填充 adapter 的数据列表
     */
    public void setData(List<OrderCell> cellList) {
        // A null list is ignored and the current data stays; an empty list replaces it.
        if (cellList == null) {
            return;
        }

        //如果有拆分合并的规则，就按规则拆分合并
        if (mSplitJoinRule != null) {
            mCellList = mSplitJoinRule.execute(cellList);
        } else {
            // Without a rule the caller's list object itself is kept, so later addData, remove and
            // clearData act on that same list.
            mCellList = cellList;
        }
        notifyDataSetChanged();
    }

    /**
     * 删除某个订单（OrderCell），删除成功后刷新列表
     */
    public boolean remove(OrderCell toRemoveCell) {
        if (toRemoveCell == null || mCellList == null || mCellList.size() < 1) {
            return false;
        }
        // List.remove drops only the first cell equal to the argument, and the list is refreshed
        // only when something was actually removed.
        final boolean remove = mCellList.remove(toRemoveCell);
        if (remove) {
            notifyDataSetChanged();
        }
        return remove;
    }

    /**
     * 在adapter 后面添加更多的数据
     */
    public void addData(List<OrderCell> cellList) {
        if (null == cellList || cellList.size() == 0) {
            return;
        }
        if (mCellList == null) {
            mCellList = new ArrayList<OrderCell>();
        }
        List<OrderCell> addItem = cellList;
        if (mSplitJoinRule != null) {
            // The rule may turn one incoming cell into several, such as a cell plus its dividers,
            // so the appended count can differ from the input size.
            addItem = mSplitJoinRule.execute(cellList);
        }
        mCellList.addAll(addItem);
        notifyDataSetChanged();
    }

    public void addData(OrderCell cell) {
        if (null == cell) {
            return;
        }

        if (mCellList == null) {
            mCellList = new ArrayList<OrderCell>();
        }

        if (mSplitJoinRule != null) {
            // A single cell goes through the rule's one-cell overload, which may return the cell
            // together with divider cells.
            mCellList.addAll(mSplitJoinRule.execute(cell));
        } else {
            mCellList.add(cell);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mCellList != null) {
            mCellList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return mCellList == null ? 0 : mCellList.size();
    }

    @Override
    public OrderCell getItem(int position) {
        return mCellList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //优化Adapter结构，假如convertView 不为空，复用convertView，否则调用子类的makeView
        AbsHolder holder;
        // A new row asks the index for a holder built for this cell's type, and the holder is
        // stored as the view tag so a recycled view brings back the same holder.
        if (convertView == null) {
            holder = getViewHolder(position, parent.getContext());
            if (null != holder) {
                convertView = holder.makeView(parent);
                convertView.setTag(holder);
            }
        } else {
            holder = (AbsHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.setEventNameSpace(mNameSpace);
            holder.bindData(mCellList.get(position));
        } else {
            // When no holder exists for the type, a blank view is returned so the list still gets
            // a row.
            return new View(parent.getContext());
        }
        return convertView;
    }

    protected AbsHolder getViewHolder(int position, Context context) {
        return mViewHolderIndex.createView(mCellList.get(position).getCellType().getDesc(), context);
    }

    @Override
    public int getViewTypeCount() {
        // The number of registered holder types, which Android uses to size its pool of recycled
        // views.
        return mViewHolderIndex.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with the same description share one view type, so a recycled view fits its holder;
        // a -1 result is Android's ignore value, and such rows are not recycled.
        return mViewHolderIndex.type(mCellList.get(position).getCellType().getDesc());
    }

}
