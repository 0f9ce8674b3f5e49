/*
 * Bus message carrying only an event string, set through the public field.
 */
package com.taobao.cun.bundle.publics.windvane;

import com.taobao.cun.bundle.framework.Message;

public class JsEventMessage implements Message{

	public String event;
	
	@Override
	public int getThreadMode() {
		return 0;
	}

}
