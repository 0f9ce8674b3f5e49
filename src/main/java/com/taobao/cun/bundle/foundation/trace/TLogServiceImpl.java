/*
 * Implements TLogService by forwarding each call unchanged to the static TLog method of the same
 * level, including the Throwable variants for warning and error; it keeps no state and is
 * registered globally by TLogActivator.
 */
package com.taobao.cun.bundle.foundation.trace;

import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.tao.log.TLog;

@BundleService
public class TLogServiceImpl implements TLogService {

	@Override
	public void v(String tag, String message) {
		TLog.logv(tag,message);
	}

	@Override
	public void d(String tag, String message) {
		TLog.logd(tag,message);
	}

	@Override
	public void i(String tag, String message) {
		TLog.logi(tag,message);
	}

	@Override
	public void w(String tag, String message) {
		TLog.logw(tag,message);
	}

	@Override
	public void e(String tag, String message) {
		TLog.loge(tag,message);
	}

	@Override
	public void w(String tag, String message, Throwable throwable) {
		TLog.logw(tag,message,throwable);
	}

	@Override
	public void e(String tag, String message, Throwable throwable) {
		TLog.loge(tag,message,throwable);
	}
}
