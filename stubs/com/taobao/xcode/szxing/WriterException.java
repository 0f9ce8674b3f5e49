/*
 * Stand-in for the vendor barcode library's encoding failure; the encoding itself is handed on to
 * the served zxing core.
 */
package com.taobao.xcode.szxing;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
