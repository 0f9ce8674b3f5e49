/*
 * Framework Message that carries a final registration id and reports MODE_POST_THREAD as its
 * thread mode.
 */
package com.taobao.cun.bundle.push;

import com.taobao.cun.bundle.framework.Message;

/**
 * 封装一个message
 * 
 */
public class RegisterMessage implements Message {

	final String registerId;

	RegisterMessage(String registerId) {
		this.registerId = registerId;
	}

	@Override
	public int getThreadMode() {
		return MODE_POST_THREAD;
	}

}
