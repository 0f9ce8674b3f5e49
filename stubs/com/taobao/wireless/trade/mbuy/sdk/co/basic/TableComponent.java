/*
 * Stand-in for the trade mbuy SDK's TableComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TableComponent extends Component {

    public TableComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    private com.alibaba.fastjson.JSONArray rows() {
        com.alibaba.fastjson.JSONArray rows = getFields() == null ? null : getFields().getJSONArray("rows");
        return rows == null ? new com.alibaba.fastjson.JSONArray() : rows;
    }

    /** fields.rows: one array of slots per row. */
    public int getRowNum() {
        return rows().size();
    }

    public int getColumnNum(int row) {
        return rows().getJSONArray(row).size();
    }

    public TableSlot getSlot(int row, int column) {
        return new TableSlot(rows().getJSONArray(row).getJSONObject(column));
    }
}
