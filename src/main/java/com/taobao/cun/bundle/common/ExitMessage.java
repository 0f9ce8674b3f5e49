/*
 * Wraps an exit request string, either finishing all activities or exiting the process, and asks
 * to be delivered on the main thread.
 */
package com.taobao.cun.bundle.common;

import com.taobao.cun.bundle.framework.Message;

public class ExitMessage implements Message {
	public static final String FINISH_ALL_ACTIVITY = "finish_all_activity";
	public static final String EXIT_PROCESS = "exit_process";

	private String type;

	public ExitMessage(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
