/* Stand-in for the encrypted database library's error (see CipherDB): a code and its message. */
package com.taobao.android.cipherdb;

public class CipherDBError {
    public int errorCode;
    public String errorMsg;
}
