/*
 * Contract for handling received push messages, declaring a message type used for filtering.
 */
package com.taobao.cun.bundle.push;

/**
 * 接收到推送消息之后，处理消息用
 * 
 *
 */
public interface PushServiceListener {
	
	/**
     * 完成消息过滤
     *
     * @return 要过滤的消息类型
     */
    String getFilterMessageType();
	
	public void onReceiveMessage(String messageType, String message);
}
