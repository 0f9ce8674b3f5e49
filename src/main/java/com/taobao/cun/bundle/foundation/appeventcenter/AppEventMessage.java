/*
 * A message posted under the cun/app_event_message uri telling subscribers the app moved to the
 * foreground (0) or the background (1), delivered on the main thread.
 */
package com.taobao.cun.bundle.foundation.appeventcenter;

import com.taobao.cun.bundle.annotations.BundleMessage;
import com.taobao.cun.bundle.framework.Message;

@BundleMessage(uri = "cun/app_event_message")
public class AppEventMessage implements Message {

	public static final int EVENT_ENTER_FOREGROUND = 0;
	public static final int EVENT_ENTER_BACKGROUND = 1;

	/**
	 * The single constructor always overwrites the -1 default with the value it is given.
	 */
	private int eventType = -1;

	public AppEventMessage(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
