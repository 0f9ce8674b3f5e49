/*
 * Accepts Weex page title and icon updates but ignores them, since both methods are empty.
 */
package com.taobao.cun.bundle.foundation.cunweex.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IPageInfoModuleAdapter;

public class CunPackageInfoAdapter implements IPageInfoModuleAdapter{

	@Override
	public void setTitle(Context context, String title) {
	}

	@Override
	public void setIcon(Context context, String url) {
	}

}
