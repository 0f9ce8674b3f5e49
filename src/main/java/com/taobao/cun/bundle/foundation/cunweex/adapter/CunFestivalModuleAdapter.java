/*
 * Fills in the Weex festival-style adapter with no behavior: setting a style invokes neither
 * callback, and a query returns null rather than an empty map.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IFestivalModuleAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class CunFestivalModuleAdapter implements IFestivalModuleAdapter
{

	@Override
	public void setFestivalStyle(Context context, String style, JSCallback successCallback,
			JSCallback failureCallback) {
		
	}

	@Override
	public Map<String, String> queryFestivalStyle() {
		return null;
	}

}
