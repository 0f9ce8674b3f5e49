/*
 * Delivers a single Goods item on success, or an error message.
 */
package com.alibaba.cun.pos.goods.callback;

import com.alibaba.cun.pos.common.data.Goods;

public interface GoodsSingleDataCallback {
    void onFailed(String errorMessage);
    void onSuccess(Goods goods);
}
