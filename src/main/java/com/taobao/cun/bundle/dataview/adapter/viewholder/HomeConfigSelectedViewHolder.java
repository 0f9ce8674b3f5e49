/*
 * Keeps the single text view of a selected item row as a public field for binding.
 */
package com.taobao.cun.bundle.dataview.adapter.viewholder;

import android.widget.TextView;

import com.taobao.cun.bundle.dataview.adapter.AbsViewHolder;

/**
 * <ul>
 * <li>Description: 数据项配置页面已选择项的ViewHolder</li>
 * </ul>
 */
public class HomeConfigSelectedViewHolder extends AbsViewHolder {
    public TextView contentTxtView;
}
