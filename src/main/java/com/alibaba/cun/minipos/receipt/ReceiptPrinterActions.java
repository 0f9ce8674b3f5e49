/*
 * Router-facing actions for receipt printing: one forwards the message's "data" entry to a sales
 * receipt helper, the other reports whether the printer is available.
 */
package com.alibaba.cun.minipos.receipt;

import android.support.annotation.Keep;

import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

@Keep
public class ReceiptPrinterActions {

    @Keep
    public void printReceipt(RouterMessage msg, InvokeCallback cb) {
        SalesReceiptPrintHelper.printReceipt(msg.data.get("data"));
    }

    @Keep
    public boolean isPrintingAvailable(RouterMessage msg, InvokeCallback cb) {
        return PrinterProxy.getInstance().isPrinterAvailable();
    }

}
