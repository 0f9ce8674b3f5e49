/*
 * Pairs an error with a result set so one call can return both.
 */
package com.taobao.android.cipherdb;

public class CipherDBQueryResult {
    public CipherDBError error;
    public CipherResultSet resultSet;

    public CipherDBQueryResult(CipherDBError error, CipherResultSet resultSet) {
        this.error = error;
        this.resultSet = resultSet;
    }
}
