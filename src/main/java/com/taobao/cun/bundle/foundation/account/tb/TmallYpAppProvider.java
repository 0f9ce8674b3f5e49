/*
 * A lazily created single provider that the login library reads its settings from: site 0, a
 * DingTalk app id and extra query parameters appended to the login page address. getWebViewClass
 * returns DingTalkLoginWebVIew as the page class.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import com.ali.user.enterprise.base.provider.DefaultAppProvider;

public class TmallYpAppProvider extends DefaultAppProvider {

	private static TmallYpAppProvider tmallYpAppProvider;
	
	private static Class webView;
	
	public static TmallYpAppProvider getInstance() {
		// Only the first call builds and configures the instance; later calls return that same
		// object.
		if (tmallYpAppProvider == null) {
			tmallYpAppProvider = new TmallYpAppProvider();
			tmallYpAppProvider.setSite(0);
			tmallYpAppProvider.setAppId("DINGTALK_APP_ID");
			tmallYpAppProvider.setQueryString("&defaultView=static&cssUrl=https%3a%2f%2fassets.example%2fcss%2fsrc%2fcunartner%2fding.css");
		}

		return tmallYpAppProvider;
	}

	@Override
	public void setWebViewClass(Class webViewClass) {
		// Kept in a static field shared by every instance.
		TmallYpAppProvider.webView = webViewClass;
	}
	@Override
	public Class getWebViewClass() {
		return DingTalkLoginWebVIew.class;
	}

}
