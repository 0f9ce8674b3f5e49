/*
 * Defines how a client hands back its result: a storage component and the order cell list.
 */
package com.taobao.order.common;

import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.biz.StorageComponent;

import java.util.List;

public interface IClientListener {
    public void onData(StorageComponent msg, List<OrderCell> orderCellList);
}
