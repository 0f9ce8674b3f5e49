/*
 * Provides the base list adapter for order cells plus an optional recommendation holder. setData
 * replaces and addData appends cells, and either one first passes them through a SplitJoinRule
 * when one is set. set and remove edit single cells and refresh the list. View types come from the
 * shared CellHolderIndexImp, keyed by each cell's type string, and subclasses supply the rest of
 * the adapter.
 */
package com.taobao.order.common;

import android.content.Context;
import android.widget.BaseAdapter;

import com.taobao.android.order.kit.adapter.SplitJoinRule;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.order.cell.OrderCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐适配器
 */
public abstract class AbsRecommendAdapter extends BaseAdapter {
    protected String mNameSpace;
    protected IRecommendHolder mRecommendData;
    protected List<OrderCell> mCellList;
    private boolean isOnlyShowNoDataView;
    private SplitJoinRule mSplitJoinRule;

    private CellHolderIndexImp mViewHolderIndex = CellHolderIndexImp.INSTANCE;

    public void setSplitJoinRule(SplitJoinRule SplitJoinRule) {
        this.mSplitJoinRule = SplitJoinRule;
    }

    public AbsRecommendAdapter(String nameSpace) {
        setEventNameSpace(nameSpace);
    }

    public List<OrderCell> getOrderData() {
        return mCellList;
    }

    public int getOrderCellSize() {
        return mCellList == null ? 0 : mCellList.size();
    }

    /**
     * 设置订单数据模型
     */
    public void setData(List<OrderCell> cellList) {
        // Null or empty input keeps the old data. Unlike addData, this never calls
        // notifyDataSetChanged, so the caller must do it.
        if (cellList == null || cellList.size() == 0) {
            return;
        }
        if (mSplitJoinRule != null) {
            mCellList = mSplitJoinRule.execute(cellList);
        } else {
            // Without a rule, the caller's list itself is stored, so later clearData or addData
            // calls change that list.
            mCellList = cellList;
        }
    }

    public void clearData() {
        if (mCellList != null) {
            // Clears before dropping the reference, which also empties the list object a caller
            // passed to setData.
            mCellList.clear();
            mCellList = null;
        }
        if (mRecommendData != null) {
            // The holder is destroyed before it is dropped, so it is not reused after clearing.
            mRecommendData.onDestroy();
            mRecommendData = null;
        }
        isOnlyShowNoDataView = false;
        this.notifyDataSetChanged();
    }

    public void setIsOnlyShowRecommend(boolean isOnly) {
        isOnlyShowNoDataView = isOnly;
        this.notifyDataSetChanged();
    }

    public boolean isOnlyShowRecommend() {
        return isOnlyShowNoDataView;
    }


    public void addData(List<OrderCell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        if (mCellList == null) {
            // Lazily creates the list so addData works even when setData was never called.
            mCellList = new ArrayList<>();
        }

        List<OrderCell> finalCells;
        if (mSplitJoinRule != null) {
            finalCells = mSplitJoinRule.execute(cells);
        } else {
            finalCells = cells;
        }

        mCellList.addAll(finalCells);
        this.notifyDataSetChanged();
    }

    /**
     * Rejects a null cell, a missing or empty list and any index outside 0 to size - 1, and
     * returns false without notifying.
     */
    public boolean set(int index, OrderCell orderCell) {
        if (orderCell == null ||
                mCellList == null ||
                mCellList.size() < 1 ||
                index >= mCellList.size() ||
                index < 0) {
            return false;
        }
        mCellList.set(index, orderCell);
        this.notifyDataSetChanged();
        return true;
    }

    public boolean remove(OrderCell orderCell) {
        if (orderCell == null ||
                mCellList == null ||
                mCellList.size() < 1) {
            return false;
        }
        // Removes only the first element equal to the cell, and notifies only when something was
        // removed.
        boolean isRemoved = mCellList.remove(orderCell);
        if (isRemoved) {
            this.notifyDataSetChanged();
        }
        return isRemoved;
    }

    /*---------------------------------------推荐数据---------------------------------------------*/
    public AbsRecommendAdapter setEventNameSpace(String nameSpace) {
        mNameSpace = nameSpace;
        return this;
    }


    public void setRecommendData(IRecommendHolder recommendData) {
        mRecommendData = recommendData;
        this.notifyDataSetChanged();
    }

    public int getRecSize() {
        return mRecommendData == null ? 0 : mRecommendData.getSize();
    }

    /**
     * 根据位置获得不同ViewHolder
     */
    protected AbsHolder getViewHolder(int position, Context context) {
        // Has no bounds check, so position must be below the order cell count.
        return mViewHolderIndex.createView(mCellList.get(position).getCellTypeString(), context);
    }

    @Override
    public int getViewTypeCount() {
        // One more than the number of types the holder index knows.
        return mViewHolderIndex.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the order cells get -1, which Android's AdapterView treats as
        // ITEM_VIEW_TYPE_IGNORE, so views at those positions are not recycled.
        if (mCellList == null || position > mCellList.size() - 1) {
            return -1;
        }
        return mViewHolderIndex.type(mCellList.get(position).getCellTypeString());
    }
}
