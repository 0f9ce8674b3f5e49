/* Stand-in for the encrypted database library's failure (see CipherDB). */
package com.taobao.android.cipherdb;

public class CipherDBException extends RuntimeException {
    public CipherDBException(String message) {
        super(message);
    }
}
