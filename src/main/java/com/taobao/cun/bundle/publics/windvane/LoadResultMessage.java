/*
 * Immutable bus message reporting whether a load succeeded, delivered on the main thread.
 */
package com.taobao.cun.bundle.publics.windvane;

import com.taobao.cun.bundle.framework.Message;

public class LoadResultMessage implements Message{
	public final boolean success;
	
	public LoadResultMessage(boolean success){
		this.success = success;
	}

	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
