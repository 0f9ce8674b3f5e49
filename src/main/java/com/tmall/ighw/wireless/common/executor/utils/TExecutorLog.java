/*
 * Holds the swappable printer that the job wrappers log through.
 */
package com.tmall.ighw.wireless.common.executor.utils;

import android.util.Log;

public class TExecutorLog {

	/**
	 * The default printer writes at info level under the tag JobDetect and is always enabled.
	 */
	public static ILogPrinter printer = new ILogPrinter() {
		@Override
		public void print(String str) {
			Log.i("JobDetect", str);
		}

		@Override
		public boolean isEnabled() {
			return true;
		}
	};

	public static void setPrinter(ILogPrinter _printer) {
		// A null printer is ignored and the current one is kept.
		if (_printer != null) {
			TExecutorLog.printer = _printer;
		}
	}

	public interface ILogPrinter {
		void print(String str);

		boolean isEnabled();
	}
}
