/*
 * Wraps the raw JSON string of a customer update notification and asks for delivery on the main
 * thread.
 */
package com.alibaba.cun.assistant.module.customer.event;

import com.taobao.cun.bundle.framework.Message;

public class CustomersChangeMessage implements Message {

    public String params;

    public CustomersChangeMessage(String params) {
        this.params = params;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
