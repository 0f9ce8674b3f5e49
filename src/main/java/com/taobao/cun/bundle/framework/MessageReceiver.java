/*
 * Callback that handles messages of one Message subtype T.
 */
package com.taobao.cun.bundle.framework;

/**
 *
 * 消息接收者,不要对他进行复杂操作
 */
public interface MessageReceiver<T extends Message> {

    void onMessage(T t);

}
