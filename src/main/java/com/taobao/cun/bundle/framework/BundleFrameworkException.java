/*
 * Unchecked exception for framework failures, optionally wrapping a cause; Bundle.start declares
 * it.
 */
package com.taobao.cun.bundle.framework;

public class BundleFrameworkException extends RuntimeException {


    public BundleFrameworkException(String detailMessage) {
        super(detailMessage);
    }

    public BundleFrameworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }
}
