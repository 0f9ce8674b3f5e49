package com.taobao.order.template.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the event template: {"type": ..., "params": {name: field}, "nextEventId": ...}.
 * A parameter takes the value of the order's storage field it names (the index-th one where the
 * field is a list), else the text given.
 */
public class BaseEvent {

    protected final JSONObject mData;

    public BaseEvent(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public String getEventType() {
        return mData.getString("type");
    }

    public String getNextEventId() {
        return mData.getString("nextEventId");
    }

    public Map<String, String> assemblyParams(BasicInfo info, StorageComponent component, int index, String extra) {
        Map<String, String> params = new HashMap<>();
        JSONObject declared = mData.getJSONObject("params");
        JSONObject fields = component == null ? null : component.getFields();
        if (declared != null) {
            for (String name : declared.keySet()) {
                String field = declared.getString(name);
                Object value = fields == null || field == null ? null : fields.get(field);
                if (value instanceof JSONArray) {
                    JSONArray list = (JSONArray) value;
                    value = index >= 0 && index < list.size() ? list.get(index) : null;
                }
                params.put(name, value == null ? field : String.valueOf(value));
            }
        }
        if (info != null && !TextUtils.isEmpty(info.code)) {
            params.put("code", info.code);
        }
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        return params;
    }
}
