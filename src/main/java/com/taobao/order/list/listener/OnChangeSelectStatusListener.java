package com.taobao.order.list.listener;

/**
 * A tab of the order list was picked.
 */
public interface OnChangeSelectStatusListener {
    void onChangeSelectStatus(int prePosition, int position);
}
