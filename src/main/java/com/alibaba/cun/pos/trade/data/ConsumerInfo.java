/*
 * Holds customer details, amounts in cents, and binding state for the customer attached to a
 * purchase.
 */
package com.alibaba.cun.pos.trade.data;

import anet.channel.util.StringUtils;

public class ConsumerInfo {

    public String name = "顾客";

    public int paidAmount;  //已支付金额(分)
    public int buyedCount;  //订单数
    public int buyedAmount;   //限额(分)

    public String operation; // e.g. "REMOVE"
    public int typeId;
    public String avatarUrl; //用户头像
    public String userLevel;
    public long userId;

    public boolean isBind() {
        // A null operation also counts as bound. Only the exact value "REMOVE" means unbound.
        return !"REMOVE".equals(operation);
    }

    public boolean isValid() {
        return StringUtils.isNotBlank(operation) && typeId != 0;
    }
}
