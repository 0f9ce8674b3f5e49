package com.taobao.browser.event;

/** Hears the events a page sends to the CRM browser screen. */
public interface H52NativeEventListener {

    void fireEvent(H52NativeEvent event);
}
