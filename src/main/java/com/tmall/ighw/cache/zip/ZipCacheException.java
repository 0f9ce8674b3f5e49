package com.tmall.ighw.cache.zip;

/**
 * A failed install of a zip package; the error code names why (e.g. ERROR_INVALID_MD5).
 */
public class ZipCacheException extends Exception {
    private final String errorCode;

    public ZipCacheException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
