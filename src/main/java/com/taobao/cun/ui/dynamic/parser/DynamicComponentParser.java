/*
 * Turns a JSON string into DynamicComponentData wrapped with type tag "9". It returns null instead
 * of throwing whenever the input cannot be used, so callers only need a null check.
 */
package com.taobao.cun.ui.dynamic.parser;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.DynamicComponentData;
import com.taobao.cun.ui.dynamic.framework.IComponentDataParser;

public class DynamicComponentParser implements IComponentDataParser<DynamicComponentData> {

    @NonNull
    public String getType() {
        return "9";
    }

    public ComponentDataWrapper<DynamicComponentData> parse(String data, String scene) {
        try {
            if (data == null) {
                return null;
            }
            DynamicComponentData cellData = JSON.parseObject(data, DynamicComponentData.class);
            // A record without style is rejected because DynamicComponentProvider's container
            // sizing reads style.height and the padding fields unconditionally.
            if (cellData == null || cellData.style == null) {
                return null;
            }
            return new ComponentDataWrapper<>(cellData, getType());
        } catch (Exception e) {
            return null;
        }
    }
}
