/*
 * Holds the outcome of an API call as a result value or an ApiResponseException, normally built
 * through the error and success factories.
 */
package com.taobao.cun.bundle.foundation.network;

public class APIResult<T> {

    protected ApiResponseException exception;

    protected T result;

    public ApiResponseException getException() {
        return exception;
    }

    public void setException(ApiResponseException exception) {
        this.exception = exception;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Both conditions are needed, so success(null) still reports failure and so does any result
     * that carries an exception.
     */
    public boolean isSuccess() {
        return exception == null && result != null;
    }

    public static <T> APIResult<T> error(ApiResponseException e) {
        APIResult<T> result = new APIResult<>();
        result.setException(e);
        return result;
    }

    public static <T> APIResult<T> success(T data) {
        APIResult<T> result = new APIResult<>();
        result.setResult(data);
        return result;
    }
}
