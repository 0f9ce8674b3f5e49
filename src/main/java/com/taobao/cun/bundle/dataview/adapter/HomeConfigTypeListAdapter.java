/*
 * Lists data groups and highlights the row at selectedIndex with a different text colour and, in
 * some cases, an arrow. Row 0 is special: instead of its group name, it shows a formatted string
 * holding the number of keys in its group. setSelectedIndex only stores the index, so the caller
 * must call notifyDataSetChanged for the highlight to move. The default is 0, so the first row
 * starts highlighted.
 */
package com.taobao.cun.bundle.dataview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.dataview.R;
import com.taobao.cun.bundle.dataview.adapter.viewholder.HomeConfigTypeViewHolder;
import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;

import java.util.List;

/**
 * 数据分组类型列表
 */
public class HomeConfigTypeListAdapter extends AbsBaseAdapter<HomeConfigTypeViewHolder> {

    private final List<DataGroupModel> dataTypes;
    /**
     * Compared with each row position in bindContent. A value outside the row range highlights no
     * row.
     */
    private int selectedIndex = 0;

    public HomeConfigTypeListAdapter(@NonNull Context context, @NonNull List<DataGroupModel> dataTypes) {
        super(context);
        this.dataTypes = dataTypes;
    }

    /**
     * 设置选中的index
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return dataTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return dataTypes.get(i);
    }

    @NonNull
    @Override
    protected View inflaterView(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater) {
        return inflater.inflate(R.layout.cun_dataview_item_homeconfig_typelist, parent, false);
    }

    @NonNull
    @Override
    protected HomeConfigTypeViewHolder buildViewHolder() {
        return new HomeConfigTypeViewHolder();
    }

    @Override
    protected void findViews(@NonNull View view, @NonNull HomeConfigTypeViewHolder holder) {
        holder.contentTxtView = findView(view, R.id.content);
        holder.arrowImgView = findView(view, R.id.arrow);
    }

    @Override
    protected void bindContent(int position, @NonNull HomeConfigTypeViewHolder viewHolder) {
        DataGroupModel dataGroup = dataTypes.get(position);
        if (position == 0) {
            List<DataKeyModel> datakeyList = dataGroup.getDataKeyList();
            // A null key list counts as 0. For example, a group with three keys formats the string
            // with 3.
            viewHolder.contentTxtView.setText(mResources.getString(R.string.cun_dataview_homeconfig_selected_desc, datakeyList == null ? 0 : datakeyList.size()));
        } else {
            viewHolder.contentTxtView.setText(dataGroup.getGroupName());
        }
        viewHolder.contentTxtView.setTextColor(ContextCompat.getColor(mContext, position == selectedIndex ? R.color.cun_dataview_homeconfig_selected_textcolor : R.color.cun_dataview_homeconfig_unselected_textcolor));
        // The arrow appears only on the selected row, and only when that row's group has more keys
        // than the row's position. For example, selected row 2 shows the arrow if its group has 3
        // keys, but not if it has 2 keys or a null list.
        if (position == selectedIndex && dataGroup.getDataKeyList() != null && dataGroup.getDataKeyList().size() > position){
            viewHolder.arrowImgView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space, so the text does not shift between rows.
            viewHolder.arrowImgView.setVisibility(View.INVISIBLE);
        }
    }

}
