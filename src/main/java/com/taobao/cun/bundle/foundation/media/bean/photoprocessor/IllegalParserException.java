/*
 * Unchecked exception the photo id parsers throw for strings with no usable scheme or malformed
 * parts.
 */
package com.taobao.cun.bundle.foundation.media.bean.photoprocessor;

/**
 * <p/>
 * 用于表示photo解析异常
 */
public final class IllegalParserException extends RuntimeException {

    public IllegalParserException() {
        super();
    }

    public IllegalParserException(String detailMessage) {
        super(detailMessage);
    }
}
