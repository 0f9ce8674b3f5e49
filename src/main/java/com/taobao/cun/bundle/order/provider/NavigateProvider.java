/*
 * Sends every navigation request from the order kit to NavigateHelper.navigate2Url, with or
 * without a Bundle. Native pages use the same URL routing.
 */
package com.taobao.cun.bundle.order.provider;

import android.content.Context;
import android.os.Bundle;

import com.taobao.order.helper.NavigateHelper;
import com.taobao.order.protocol.NavigateProtocol;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

@Implementation(injectType=InjectType.STATIC)
public class NavigateProvider implements NavigateProtocol {

	@Override
	public void openUrl(Context context, String url) {
		NavigateHelper.navigate2Url(context, url);
		
	}

	@Override
	public void openUrl(Context context, String url, Bundle bundle) {
		NavigateHelper.navigate2Url(context, url, bundle);
		
	}

	@Override
	public void openNativePage(Context context, String url) {
		NavigateHelper.navigate2Url(context, url);
	}

	@Override
	public void openNativePage(Context context, String tag, Bundle bundle) {
		// The tag is passed where the URL goes, so it has to be something navigate2Url can route.
		NavigateHelper.navigate2Url(context, tag, bundle);
	}

}
