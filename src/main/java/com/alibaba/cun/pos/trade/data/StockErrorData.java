/*
 * Pairs a memo text with a JSON array of barcodes for a stock error.
 */
package com.alibaba.cun.pos.trade.data;

import com.alibaba.fastjson.JSONArray;

public class StockErrorData {
    public String memo;
    public JSONArray barcodes;
}
