/*
 * Pairs the raw gateway answer with its converted body. The raw answer may be null; isSuccess and
 * toString both handle that case.
 */
package com.tmall.ighw.apicenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The gateway's answer to a call and the body converted from it.
 */
public class APIResponse<T> {
    private final MtopResponse rawResponse;
    private final T body;

    public APIResponse(MtopResponse rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public boolean isSuccess() {
        // A null raw answer counts as failure, whatever the body holds.
        return rawResponse != null && rawResponse.isApiSuccess();
    }

    public T getBody() {
        return body;
    }

    /**
     * Same value as getBody, under a second name.
     */
    public T body() {
        return body;
    }

    public MtopResponse getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return rawResponse == null ? "APIResponse{}"
                : "APIResponse{api=" + rawResponse.getApi() + ", ret=" + rawResponse.getRetCode() + ", body=" + body + "}";
    }
}
