/*
 * A RecyclerView adapter base for rows of one holder type. Subclasses create the holders and fill
 * them in onBindViewHolderWithContent. The final onBindViewHolder then attaches click and
 * long-click handlers that forward to the single listener set through setOnItemClickListener.
 */
package com.taobao.cun.ui.recycleview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 单一类型行的 Adapter：子类建 holder、绑内容，点击和长按交给 OnItemClickListener
 */
public abstract class BaseRecycleViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * May stay null. Both handlers read it only when the event fires, so a listener set after rows
     * are bound still receives their clicks.
     */
    protected OnItemClickListener<VH> mOnItemClickListener;

    public BaseRecycleViewAdapter(@NonNull Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void onBindViewHolderWithContent(VH holder, int position);

    /**
     * Content is bound first, and the listeners are reattached on every bind, replacing those left
     * from the holder's previous row. The position passed out is read at click time with
     * getLayoutPosition, so it follows rows that moved since binding.
     */
    @Override
    public final void onBindViewHolder(final VH holder, int position) {
        onBindViewHolderWithContent(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((RecyclerView) holder.itemView.getParent(), holder.itemView, holder,
                        holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                return mOnItemClickListener != null && mOnItemClickListener.onItemLongClick(
                    (RecyclerView) holder.itemView.getParent(), holder.itemView, holder, holder.getLayoutPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<VH> listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {

        void onItemClick(RecyclerView parent, View view, VH holder, int position);

        boolean onItemLongClick(RecyclerView parent, View view, VH holder, int position);
    }
}
