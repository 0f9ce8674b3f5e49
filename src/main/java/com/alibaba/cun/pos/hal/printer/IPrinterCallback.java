/*
 * Receives printer result strings and exception messages that PrinterProxy forwards from the woyou
 * service.
 */
package com.alibaba.cun.pos.hal.printer;

/**
 * 打印机回调
 */

public interface IPrinterCallback {

    void onResult(String msg);
}
