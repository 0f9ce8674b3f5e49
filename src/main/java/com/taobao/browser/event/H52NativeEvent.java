package com.taobao.browser.event;

/** An event a page sends to the native side of the CRM browser screen. */
public class H52NativeEvent {
}
