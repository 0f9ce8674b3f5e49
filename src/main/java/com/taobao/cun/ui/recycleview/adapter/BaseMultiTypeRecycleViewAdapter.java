package com.taobao.cun.ui.recycleview.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.recycleview.adapter.multitype.IItemBean;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewHolderCreator;
import com.taobao.cun.ui.recycleview.adapter.multitype.IViewProvider;
import com.taobao.cun.util.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for mixed rows: each bean names its view type and the provider class that binds it,
 * while one creator builds holders for every type.
 */
public abstract class BaseMultiTypeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TAG_KEY = R.id.uikit_extendedrecycleview_item_vh_tagkey;
    /**
     * Kept by reference, so size and positions always follow the caller's list.
     */
    private final List<? extends IItemBean> mItemBeans;
    /**
     * Lazily filled cache of one provider per view type, shared by every row of that type.
     */
    private final SparseArray<IViewProvider> mViewProviderMap;
    private final IViewHolderCreator mViewHolderCreator;
    protected final LayoutInflater mInflater;
    protected OnItemClickListener mOnItemClickListener;
    private final CommonClickListener mCommonListener = new CommonClickListener();

    public final Context mContext;
    public final Resources mResources;

    public BaseMultiTypeRecycleViewAdapter(@NonNull final Context context, @NonNull final List<? extends IItemBean> itemBeans,
                                           @NonNull final IViewHolderCreator viewHolderCreator) {
        mContext = context;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
        mItemBeans = itemBeans;
        mViewHolderCreator = viewHolderCreator;
        mViewProviderMap = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return mViewHolderCreator.createViewHolder(mInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final IItemBean itemBean = mItemBeans.get(position);
        // The first bean seen for a type decides its provider; later beans of that type reuse it
        // even if they name another class.
        IViewProvider childViewProvider = mViewProviderMap.get(itemBean.getItemViewType());
        if (childViewProvider == null) {
            try {
                // Needs an accessible no-arg constructor; any reflection failure surfaces as
                // IllegalStateException.
                childViewProvider = itemBean.getChildViewProviderClass().newInstance();
                mViewProviderMap.put(itemBean.getItemViewType(), childViewProvider);
            } catch (final Exception e) {
                Logger.log(e);
                throw new IllegalStateException(String.format(Locale.US,
                        "Plz set correct childViewProviderClass %s", itemBean.getChildViewProviderClass().getSimpleName()));
            }
        }
        childViewProvider.bindViewHolder(this, holder, itemBean, position);

        // Listeners are attached only while a listener is set, so setting one later reaches a row
        // only after it is rebound.
        if (mOnItemClickListener != null) { //设置事件
            // Lets the single shared listener find the holder from the clicked view.
            holder.itemView.setTag(TAG_KEY, holder);
            holder.itemView.setOnClickListener(mCommonListener);
            holder.itemView.setOnLongClickListener(mCommonListener);
        }
    }

    @Override
    public int getItemCount() {
        return mItemBeans.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return mItemBeans.get(position).getItemViewType();
    }

    //--------
    //  事件
    //--------

    /**
     * item点击的回调接口
     */
    public interface OnItemClickListener {

        /**
         * item click回调
         * @param parent  The RecyclerView where the click happened.
         * @param view    The view that was clicked within the RecyclerView.
         * @param holder  The ViewHolder of the item that was clicked.
         * @param position The position of the viewHolder which has been clicked.
         */
        void onItemClick(RecyclerView parent, View view, RecyclerView.ViewHolder holder, int position);

        /**
         * item long click回调
         * @param parent  The RecyclerView where the long click happened.
         * @param view    The View that was clicked within the RecyclerView.
         * @param holder  The ViewHolder of the item that was long clicked.
         * @param position The position of the viewHolder which has been long clicked.
         *
         * @return true if the callback consumed the long click, false otherwise.
         */
        boolean onItemLongClick(RecyclerView parent, View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 设置事件
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class CommonClickListener implements View.OnClickListener, View.OnLongClickListener {

        private CommonClickListener() {}

        @Override
        public void onClick(View v) {
            final RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder)v.getTag(TAG_KEY);
            // Rechecked because the listener can be cleared after the row was bound.
            if(mOnItemClickListener != null){
                // Assumes the item view sits directly inside a RecyclerView.
                final RecyclerView parent = (RecyclerView) vh.itemView.getParent();
                mOnItemClickListener.onItemClick(parent, vh.itemView, vh, vh.getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder)v.getTag(TAG_KEY);
            if(mOnItemClickListener != null){
                final RecyclerView parent = (RecyclerView) vh.itemView.getParent();
                return mOnItemClickListener.onItemLongClick(parent, vh.itemView, vh, vh.getLayoutPosition());
            }
            // Unconsumed when no listener is set.
            return false;
        }
    }

}
