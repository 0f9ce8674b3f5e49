/*
 * Stand-in for the device security SDK (open edition). The secured key image it reads is part of
 * a signed build and can't be had, so initialising it fails and the app's code runs on without
 * encryption, as it does on a device where the SDK fails.
 */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
