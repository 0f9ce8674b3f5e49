/*
 * Response result: return code, message and generated text, optionally including a trace id.
 */
package com.taobao.cun.bundle.foundation.network;

public interface ResponseMessage {
	public String genMessage();
	public String genMessage(boolean needTraceId);
	public String getRetCode();
	public String getRetMsg();
}
