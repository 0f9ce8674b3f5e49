/*
 * Callback that handles plain string messages, which carry no thread mode.
 */
package com.taobao.cun.bundle.framework;

public interface StringMessageReceiver {
    void onMessage(String s);
}
