/*
 * Base for this bundle's list adapters: view recycling lives in getView, and subclasses supply the
 * layout, the holder, the child lookups and the binding. A new row is inflated, paired with a
 * fresh holder, filled by findViews and stored as the row's tag. A recycled row reuses the holder
 * from its tag, so findViews runs once per row view while bindContent runs on every getView call.
 * getItemId returns the position itself.
 */
package com.taobao.cun.bundle.dataview.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.cun.util.Logger;

/**
 * 通用Adapter
 * @param <T> ViewHolder类型
 */
public abstract class AbsBaseAdapter<T extends AbsViewHolder> extends BaseAdapter {

    @NonNull
    protected final Context mContext;
    @NonNull
    protected final LayoutInflater mInflater;
    @NonNull
    protected final Resources mResources;

    public AbsBaseAdapter(@NonNull Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResources = context.getResources();
    }

    /**
     * Final, so no subclass can skip the holder setup. A null from inflaterView or buildViewHolder
     * throws NullPointerException here, before the view is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        T holder;
        View view;
        if (convertView == null){
            view = inflaterView(parent, mInflater);
            if (view == null){
                throw new NullPointerException();
            }
            holder = buildViewHolder();
            if (holder == null) {
                throw new NullPointerException();
            }
            findViews(view, holder);
            view.setTag(holder);
        } else {
            view = convertView;
            // The unchecked cast relies on every convertView having been created by this adapter,
            // with its tag set in the branch above.
            holder = (T) view.getTag();
        }
        // Updated before bindContent so the holder always reports the position it currently shows,
        // even after recycling.
        holder.index = position;
        bindContent(position, holder);
        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    protected abstract View inflaterView(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater);

    @NonNull
    protected abstract T buildViewHolder();

    protected abstract void findViews(@NonNull View view, @NonNull T holder);

    /**
     * Returns the child with the given id, typed as the caller's target; findViewById gives null
     * when no such child exists.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T findView(@NonNull View view, @IdRes int id){
        try {
            return (T) view.findViewById(id);
        } catch (ClassCastException e){
            Logger.log(e);
            throw e;
        }
    }

    protected abstract void bindContent(int position, @NonNull T viewHolder);

}
