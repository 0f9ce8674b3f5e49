/*
 * Deprecated logging facade with one method per level; the five two-argument methods are exposed
 * under tlog/ URIs through BundleServiceApi, while the two Throwable overloads have none.
 */
package com.taobao.cun.bundle.foundation.trace;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

@Deprecated
public interface TLogService {

	@BundleServiceApi(uri = "tlog/verbose")
	void v(String tag, String message);

	@BundleServiceApi(uri = "tlog/debug")
	void d(String tag, String message);

	@BundleServiceApi(uri = "tlog/info")
    void i(String tag, String message);

	@BundleServiceApi(uri = "tlog/warning")
	void w(String tag, String message);

	@BundleServiceApi(uri = "tlog/error")
	void e(String tag, String message);

	void w(String tag, String message, Throwable throwable);

	void e(String tag, String message, Throwable throwable);
}
