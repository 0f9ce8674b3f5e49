// Stand-in for the image loader (see README, stand-ins): a download the server answered with an
// HTTP error code.
package com.taobao.phenix.loader.network;

public class HttpCodeResponseException extends Exception {

    private final int httpCode;

    public HttpCodeResponseException(int httpCode) {
        super("HTTP " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
