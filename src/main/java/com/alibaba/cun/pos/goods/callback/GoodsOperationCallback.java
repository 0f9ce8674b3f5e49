/*
 * Reports whether a goods operation succeeded, with a message on failure.
 */
package com.alibaba.cun.pos.goods.callback;

public interface GoodsOperationCallback {
    void onSuccess();

    void onFailure(String message);
}
