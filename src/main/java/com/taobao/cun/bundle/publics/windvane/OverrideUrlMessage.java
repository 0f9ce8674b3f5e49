/*
 * Main-thread bus message pairing an original URL with its replacement and an exit flag; the
 * constructor sets only from, the rest are written directly.
 */
package com.taobao.cun.bundle.publics.windvane;

import com.taobao.cun.bundle.framework.Message;

public class OverrideUrlMessage implements Message{
	public String overrideUrl;
	public String originUrl;
	public boolean isWebviewExit;
	public long from;
	
	public OverrideUrlMessage(long from){
		this.from = from;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
