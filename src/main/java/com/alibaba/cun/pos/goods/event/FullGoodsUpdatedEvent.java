package com.alibaba.cun.pos.goods.event;

/**
 * 已完成全量商品同步
 */

public class FullGoodsUpdatedEvent {
}
