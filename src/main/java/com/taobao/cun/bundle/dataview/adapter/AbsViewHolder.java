package com.taobao.cun.bundle.dataview.adapter;

/**
 * adapter中ViewHolder的基类
 */
public abstract class AbsViewHolder {

    /**
     * 当前view在adapter中的index
     */
    public int index;

}
