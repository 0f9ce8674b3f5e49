package com.taobao.order.list.listener;

/**
 * The order list's pager moved to another page.
 */
public interface OnViewPageChangeListener {
    void onChangeSelectStatus(int prePosition, int position);
}
