/*
 * Lists every data item that can be put on the home page, showing its name, a real-time tag, a
 * description and a selected or unselected flag that the user can tap. selectedDataKey is the
 * caller's list and is changed in place. A tap adds or removes the item, posts a
 * ModifyUserDataKeysMessage and refreshes the list. Whether an item counts as selected depends on
 * matching dataKey strings, not object identity. bindContent rewrites each model's showInHomepage
 * from selectedDataKey every time a row is bound.
 */
package com.taobao.cun.bundle.dataview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.adapter.viewholder.HomeConfigDataItemViewHolder;
import com.taobao.cun.bundle.dataview.message.ModifyUserDataKeysMessage;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.util.StringUtil;

import java.util.List;

/**
 * 首页可放的数据项列表
 */
public class HomeConfigDataItemsAdapter extends AbsBaseAdapter<HomeConfigDataItemViewHolder> implements View.OnClickListener {

    @NonNull
    private final List<DataKeyModel> dataItems;
    /**
     * Shared with the caller, so additions and removals made by onClick are visible outside this
     * adapter.
     */
    @NonNull
    private final List<DataKeyModel> selectedDataKey;

    public HomeConfigDataItemsAdapter(@NonNull Context context, @NonNull List<DataKeyModel> dataItems, @NonNull List<DataKeyModel> selectedDataKey) {
        super(context);
        this.dataItems = dataItems;
        this.selectedDataKey = selectedDataKey;
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dataItems.get(position);
    }

    @NonNull
    @Override
    protected View inflaterView(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.cun_dataview_item_homeconfig_dataitem, parent, false);
    }

    @NonNull
    @Override
    protected HomeConfigDataItemViewHolder buildViewHolder() {
        return new HomeConfigDataItemViewHolder();
    }

    @Override
    protected void findViews(@NonNull View view, @NonNull HomeConfigDataItemViewHolder holder) {
        holder.contentTxtView = findView(view, R.id.content);
        holder.tagTxtView = findView(view, R.id.tag);
        holder.descTxtView = findView(view, R.id.desc);
        holder.flagImgView = findView(view, R.id.flag);
    }

    @Override
    protected void bindContent(int position, @NonNull HomeConfigDataItemViewHolder viewHolder) {
        DataKeyModel dataItem = dataItems.get(position);
        viewHolder.contentTxtView.setText(dataItem.getDataName());
        if (dataItem.isRealTime()){
            viewHolder.tagTxtView.setVisibility(View.VISIBLE);
            viewHolder.tagTxtView.setText(R.string.cun_dataview_homeconfig_datakey_real_tag);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the row layout.
            viewHolder.tagTxtView.setVisibility(View.INVISIBLE);
        }
        viewHolder.descTxtView.setText(dataItem.getDataDesc());
        // Recomputed on every bind, so the flag matches selectedDataKey even if the list changed
        // since the model was last shown.
        dataItem.setShowInHomepage(isSelected(dataItem.getDataKey()));
        viewHolder.flagImgView.setImageResource(dataItem.isShowInHomepage() ? R.drawable.cun_dataview_homeconfig_selectedflag : R.drawable.cun_dataview_homeconfig_unselectedflag);
        // Stored under its own tag id on the flag view, so onClick can tell which model a tapped
        // flag belongs to after recycling has rebound the row.
        viewHolder.flagImgView.setTag(R.id.cun_dataview_homeconfig_selectedflag_tag, dataItem);
        viewHolder.flagImgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the flag view, and only when its tag actually holds a model.
        if (view.getId() == R.id.flag && view.getTag(R.id.cun_dataview_homeconfig_selectedflag_tag) instanceof DataKeyModel){
            DataKeyModel dataKeyModel = (DataKeyModel) view.getTag(R.id.cun_dataview_homeconfig_selectedflag_tag);
            if (dataKeyModel.isShowInHomepage()){
                dataKeyModel.setShowInHomepage(false);
                // Removes by key, which drops every entry with that key, not just this instance.
                removeDataKey(dataKeyModel.getDataKey());
            } else {
                dataKeyModel.setShowInHomepage(true);
                // Adds the model instance itself to the caller's list.
                selectedDataKey.add(dataKeyModel);
            }
            BundlePlatform.postMessage(new ModifyUserDataKeysMessage(dataKeyModel));
            // Rebinding rederives every row's flag from the updated selectedDataKey.
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty key is never selected. Otherwise this is a linear scan comparing keys with
     * StringUtil.equals.
     */
    private boolean isSelected(String dataKey){
        if (TextUtils.isEmpty(dataKey)){
            return false;
        }
        for (DataKeyModel dataKeyModel : selectedDataKey){
            if (StringUtil.equals(dataKeyModel.getDataKey(), dataKey)){
                return true;
            }
        }
        return false;
    }

    private void removeDataKey(String dataKey){
        if (TextUtils.isEmpty(dataKey)){
            return;
        }
        // Walks backwards so a removal does not shift entries not yet visited. For example, with
        // keys [a, b, a], removing "a" checks index 2, then 1, then 0, and leaves [b].
        for (int index = selectedDataKey.size() - 1; index >= 0; index--){
            if (StringUtil.equals(selectedDataKey.get(index).getDataKey(), dataKey)){
                selectedDataKey.remove(index);
            }
        }
    }

}
