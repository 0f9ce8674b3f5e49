/*
 * Pairs an optional result value with an optional error, so a call can return a value, an error,
 * both, or neither.
 */
package com.taobao.android.dinamicx;

/**
 * 通用返回类
 * 1. DXResult包含实际返回值Result和错误值Error；
 * 2. Error可以支持一组DXError；
 *
 **/
public class DXResult<T> {

    public DXResult(T result) {
        this.result = result;
    }

    public DXResult(DXError error) {
        this.error = error;
    }

    public DXResult(T result, DXError error) {
        this.result = result;
        this.error = error;
    }

    public DXResult() {
    }

    private DXError error;

    public T result;

    public DXError getError() {
        return error;
    }

    public void setError(DXError error) {
        this.error = error;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean hasError(){
        // Returns true only when an error is set and its list holds at least one entry; a set but
        // empty error counts as no error.
        return error != null && error.errorList.size() > 0;
    }
}
