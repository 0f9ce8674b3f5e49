/*
 * Immutable bus message holding a push's title, type, ext and id, any of which may be null,
 * delivered on the main thread; PushReceiver builds it from broadcast extras.
 */
package com.taobao.cun.bundle.push;

import com.taobao.cun.bundle.framework.Message;

public class PushMessage implements Message {
	private final String title;
	private final String type;
	private final String ext;
	private final String messageId;

	public PushMessage(String title, String type, String ext, String messageId) {
		this.title = title;
		this.type = type;
		this.ext = ext;
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getExt() {
		return ext;
	}

	public String getMessageId() {
		return messageId;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
