/*
 * An IOException subtype thrown by both encrypting streams and the AES decrypting stream when the
 * key, IV or cipher setup is rejected; each constructor only forwards to IOException.
 */
package com.taobao.cun.bundle.foundation.storage.exception;

import java.io.IOException;

public class EncryptIOException extends IOException {

    public EncryptIOException(){
        super();
    }

    public EncryptIOException(String message){
        super(message);
    }

    public EncryptIOException(String message, Throwable cause){
        super(message,cause);
    }

    public EncryptIOException(Throwable cause){
        super(cause);
    }
}
