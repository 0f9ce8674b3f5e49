/*
 * Holds a type row's text view and arrow image view as public fields; the class is final and
 * cannot be subclassed.
 */
package com.taobao.cun.bundle.dataview.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.dataview.adapter.AbsViewHolder;

/**
 * <ul>
 * <li>Description: 数据配置类型ViewHolder</li>
 * </ul>
 */
public final class HomeConfigTypeViewHolder extends AbsViewHolder {

    public TextView contentTxtView;

    public ImageView arrowImgView;

}
