// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.wxlib.exception;

/** Stand-in for the chat SDK's base library: its unchecked error. */
public class WXRuntimeException extends RuntimeException {
    public WXRuntimeException(String message) {
        super(message);
    }
}
