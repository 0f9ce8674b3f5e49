/*
 * Routes Weex openURL requests to the platform router, passing the calling context and URL
 * unchanged.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.cun.bundle.basic.BundlePlatform;

public class CunEventModuleAdapter implements IEventModuleAdapter {

	@Override
	public void openURL(Context context, String url) {
		BundlePlatform.router(context,url);
	}

}
