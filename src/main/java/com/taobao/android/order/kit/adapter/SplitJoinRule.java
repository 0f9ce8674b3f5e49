package com.taobao.android.order.kit.adapter;

import com.taobao.order.cell.OrderCell;

import java.util.List;

/**
 * Splits or joins an order's cells into the rows the list shows.
 */
public interface SplitJoinRule {

    List<OrderCell> execute(List<OrderCell> cellList);

    List<OrderCell> execute(OrderCell cell);
}
