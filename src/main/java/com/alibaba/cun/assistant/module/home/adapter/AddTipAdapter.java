/*
 * Backs a RecyclerView from a list of Tip objects, choosing a title, content or empty row holder
 * by each item's runtime class and passing the item to that holder's bindData. The editing flag
 * lives in the adapter and is copied onto each PluginTip just before it is bound, so toggling it
 * through setEditing rebinds every row. The list is held by reference: callers that change it in
 * place call refreshData, while setData swaps in a new list and redraws.
 */
package com.alibaba.cun.assistant.module.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.home.viewholder.MyPluginContentHolder;
import com.alibaba.cun.assistant.module.home.viewholder.MyPluginEmptyHolder;
import com.alibaba.cun.assistant.module.home.viewholder.MyPluginTitleHolder;
import com.alibaba.cun.assistant.work.model.bean.PluginEmptyTip;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.alibaba.cun.assistant.work.model.bean.PluginTitleTip;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.ui.dragview.bean.Tip;

import java.util.List;

public class AddTipAdapter extends
        RecyclerView.Adapter<CunBaseViewHolder> {
    public static final int TITLE_TYPE = 0;
    public static final int CONTENT_TYPE = 1;
    public static final int EMPTY_TYPE = 2;

    private List<Tip> tips;
    private boolean isEditing;

    /**
     * Any unknown view type falls back to the empty holder, matching the default in
     * getItemViewType.
     */
    @Override
    public CunBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE_TYPE) {
            return new MyPluginTitleHolder(parent);
        } else if (viewType == CONTENT_TYPE) {
            return new MyPluginContentHolder(parent);
        } else if (viewType == EMPTY_TYPE) {
            return new MyPluginEmptyHolder(parent);
        } else {
            return new MyPluginEmptyHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(CunBaseViewHolder holder, int position) {
        // The flag is written onto the item at bind time rather than in setEditing, so items added
        // later still pick up the current mode when they are drawn.
        if (tips.get(position) instanceof PluginTip) {
            ((PluginTip) tips.get(position)).setEditing(isEditing);
        }
        holder.bindData(tips.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (tips.get(position) instanceof PluginTitleTip) {
            return TITLE_TYPE;
        } else if (tips.get(position) instanceof PluginTip) {
            return CONTENT_TYPE;
        } else if (tips.get(position) instanceof PluginEmptyTip) {
            return EMPTY_TYPE;
        } else {
            return EMPTY_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the binding and view-type methods are not called
        // before setData supplies a list.
        return tips == null ? 0 : tips.size();
    }

    public List<Tip> getData() {
        return tips;
    }

    public void setData(List<Tip> tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
        notifyDataSetChanged();
    }
}
