package com.tmall.ighw.apicenter;

/**
 * Told the outcome of an enqueued call.
 */
public interface APICallback<T> {
    void onSuccess(APICall<T> call, APIResponse<T> response);

    void onFailure(APICall<T> call, Throwable t);
}
