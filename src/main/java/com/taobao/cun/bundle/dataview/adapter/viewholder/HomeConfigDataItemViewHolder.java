/*
 * Bundles the text and image views one data item row needs, exposed as public fields so binding
 * code can assign them directly.
 */
package com.taobao.cun.bundle.dataview.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.dataview.adapter.AbsViewHolder;

/**
 * <ul>
 * <li>Description: 数据项配置单项的ViewHolder</li>
 * </ul>
 */
public class HomeConfigDataItemViewHolder extends AbsViewHolder {

    public TextView contentTxtView;

    public TextView tagTxtView;

    public ImageView flagImgView;

    public TextView descTxtView;
}
