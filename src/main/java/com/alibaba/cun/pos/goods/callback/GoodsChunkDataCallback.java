/*
 * Callback that receives one loaded chunk of goods query results.
 */
package com.alibaba.cun.pos.goods.callback;

import com.alibaba.cun.pos.goods.model.GoodsQueryModel;

public interface GoodsChunkDataCallback{
    void onLoadChunk(GoodsQueryModel result);
}
