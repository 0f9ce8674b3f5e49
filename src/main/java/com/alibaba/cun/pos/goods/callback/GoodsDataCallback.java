/*
 * Reports a goods query as either a result model or an error message.
 */
package com.alibaba.cun.pos.goods.callback;

import com.alibaba.cun.pos.goods.model.GoodsQueryModel;

public interface GoodsDataCallback {
    void onFailed(String errorMessage);
    void onSuccess(GoodsQueryModel result);
}
