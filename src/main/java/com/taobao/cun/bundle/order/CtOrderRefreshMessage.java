package com.taobao.cun.bundle.order;

import java.io.Serializable;

/**
 * 订单刷新消息
 */
public class CtOrderRefreshMessage implements Serializable{
}
