/*
 * Settlement view contract: switches paying on or off, and redraws from new order data.
 */
package com.alibaba.cun.pos.trade.presenter;

import com.alibaba.cun.pos.trade.data.BuildOrderData;

public interface ISettlementUi {
  public void enablePay(boolean pEnable);

  public void update(BuildOrderData buildOrderResponse);
}
