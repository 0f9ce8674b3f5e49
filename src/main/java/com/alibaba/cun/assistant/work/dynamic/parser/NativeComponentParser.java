/*
 * Parses a JSON string into a DynamicNativeComponentData and passes it with the host to
 * DynamicNativeWrapperUtil, which builds the component wrapper; getType reports the constant type
 * key.
 */
package com.alibaba.cun.assistant.work.dynamic.parser;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.work.dynamic.common.DynamicNativeWrapperUtil;
import com.alibaba.cun.assistant.work.dynamic.data.DynamicNativeComponentData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.IComponentDataParser;
import com.taobao.cun.util.Logger;

public class NativeComponentParser implements IComponentDataParser{

    public static final String DYNAMIC__NATIVE_COMPONENT_TYPE = "11";

    @Override
    public ComponentDataWrapper parse(String dataContent, String host) {
        // Null content returns null without any parsing.
        if (dataContent == null) {
            return null;
        }
        try {
            DynamicNativeComponentData data = JSONObject.parseObject(dataContent, DynamicNativeComponentData.class);
            return DynamicNativeWrapperUtil.createWrapper(data, host);
        } catch (Exception e) {
            // A parse or wrapping failure is printed and logged, and the method then falls through
            // to return null.
            e.printStackTrace();
            Logger.e("NativeComponentParser", e.getMessage());
        }
        return null;
    }

    @Override
    @NonNull
    public String getType() {
        return DYNAMIC__NATIVE_COMPONENT_TYPE;
    }
}
