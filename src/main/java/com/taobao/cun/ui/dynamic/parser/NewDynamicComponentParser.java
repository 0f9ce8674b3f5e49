/*
 * Turns a JSON string into NewDynamicComponentData wrapped with type tag "12". It returns null,
 * after logging any exception, whenever the input cannot be used.
 */
package com.taobao.cun.ui.dynamic.parser;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.framework.IComponentDataParser;
import com.taobao.cun.util.Logger;

public class NewDynamicComponentParser implements IComponentDataParser<NewDynamicComponentData> {

	@NonNull
	public String getType() {
		return "12";
	}

	public ComponentDataWrapper<NewDynamicComponentData> parse(String data, String scene) {
		try {
			if (data == null) {
				return null;
			}
			NewDynamicComponentData cellData = JSON.parseObject(data, NewDynamicComponentData.class);
			// Template is required because NewDynamicComponentProvider obtains and decorates views
			// by template.type.
			if (cellData == null || cellData.template == null) {
				return null;
			}
			return new ComponentDataWrapper<>(cellData, getType());
		} catch (Exception e) {
			// Only the exception message is logged, then null is returned like the other failure
			// cases.
			Logger.e("NewDynamicComponentParser", e.getMessage());
			return null;
		}
	}
}
