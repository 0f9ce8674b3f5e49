/*
 * Contract for a drag-sortable cell: an integer id that can be read and reassigned.
 */
package com.taobao.cun.ui.dragview.bean;

/**
 * 可拖动排序的格子数据
 */
public interface Tip {

    int getId();

    void setId(int id);
}
