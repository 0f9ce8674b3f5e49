/*
 * Adapts the WindVane ILog interface onto the app's Logger, passing each level's call through with
 * the same tag. The constructor turns on TaoLog's log switch, and isLogLevelEnabled ignores the
 * level it is asked about and answers with the app's debug mode.
 */
package com.taobao.browser.utils.log;

import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.log.ILog;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

public class TLogImpl implements ILog {
	private static final String DELIMITER = "\n";

	public TLogImpl() {
		TaoLog.setLogSwitcher(true);
	}

	@Override
	public void d(String tag, String msg) {
		Logger.d(tag, msg);
	}

	@Override
	public void d(String tag, String msg, Throwable e) {
		// The throwable is folded into the text as its getMessage string after a newline, not
		// passed as a Throwable; only the error-level variant below hands the Throwable itself to
		// Logger.
		Logger.d(tag, msg + DELIMITER + e.getMessage());
	}

	@Override
	public void e(String tag, String msg) {
		Logger.e(tag, msg);
	}

	@Override
	public void e(String tag, String msg, Throwable e) {
		Logger.e(tag, msg, e);
	}

	@Override
	public void i(String tag, String msg) {
		Logger.i(tag, msg);
	}

	@Override
	public void i(String tag, String msg, Throwable e) {
		Logger.i(tag, msg + DELIMITER + e.getMessage());
	}

	@Override
	public void v(String tag, String msg) {
		Logger.v(tag, msg);
	}

	@Override
	public void v(String tag, String msg, Throwable e) {
		Logger.v(tag, msg + DELIMITER + e.getMessage());
	}

	@Override
	public void w(String tag, String msg) {
		Logger.w(tag, msg);
	}

	@Override
	public void w(String tag, String msg, Throwable e) {
		Logger.w(tag, msg + DELIMITER + e.getMessage());
	}

	@Override
	public boolean isLogLevelEnabled(int level) {
		return CunAppContext.isDebugMode();
	}
}
