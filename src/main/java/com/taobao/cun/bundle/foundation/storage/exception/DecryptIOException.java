/*
 * An IOException subtype that DesDeFilterInputStream throws when its cipher cannot be set up; each
 * of the four constructors only forwards to IOException.
 */
package com.taobao.cun.bundle.foundation.storage.exception;

import java.io.IOException;

public class DecryptIOException extends IOException {

    public DecryptIOException() {
        super();
    }

    public DecryptIOException(String message) {
        super(message);
    }

    public DecryptIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecryptIOException(Throwable cause) {
        super(cause);
    }
}
