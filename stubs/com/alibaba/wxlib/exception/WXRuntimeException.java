// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.wxlib.exception;

/** Stand-in for the chat SDK's base library: its unchecked error. */
public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException(String message) {
        super(message);
    }
}
