/*
 * Callback for a message id and body, invoked on AgooHub's thread.
 */
package com.tmall.ighw.wireless.common.agoo;

public interface IAgooMessageListener {
    void onMessage(String msgId, String msgBody);
}
