/*
 * Failure carrying the code and message taken from a remote response, or from a cause, together
 * with that response.
 */
package com.tmall.ighw.apicenter;

import mtopsdk.mtop.domain.MtopResponse;

public class ResponseException extends Exception {

    private String code;
    private String message;
    /**
     * Transient, so Java serialization leaves it out and response() returns null after
     * deserialization.
     */
    private transient MtopResponse response;

    /**
     * Leaves code and message null; the accessors turn that into empty strings.
     */
    public ResponseException() {

    }

    /**
     * With a null response, code and message are both empty; otherwise they are retCode and
     * retMsg.
     */
    public ResponseException(MtopResponse response) {
        super(response == null ? "" : response.getRetMsg());
        this.code = response == null ? "" : response.getRetCode();
        this.message = getMessage();
        this.response = response;
    }

    public ResponseException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ResponseException(MtopResponse response, Throwable cause) {
        super(cause);
        // Code and message both hold the cause's message.
        this.code = cause == null ? "" : cause.getMessage();
        this.message = cause == null ? "" : cause.getMessage();
        this.response = response;
    }

    public MtopResponse response() {
        return response;
    }

    public void setResponse(MtopResponse response) {
        this.response = response;
    }

    /**
     * Never returns null, so callers can compare without a null check.
     */
    public String code() {
        return code == null ? "" : code;
    }

    public String message() {
        return message == null ? "" : message;
    }
}
