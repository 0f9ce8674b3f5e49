package com.alibaba.cun.assistant;

import com.taobao.cun.bundle.push.PushIntentService;

/**
 * 淘宝推送的服务
 */
public class TaobaoIntentService extends PushIntentService {
}
