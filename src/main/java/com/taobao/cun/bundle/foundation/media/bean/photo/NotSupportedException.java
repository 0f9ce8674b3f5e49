/*
 * Unchecked exception that photo beans throw for operations they do not offer; because it extends
 * RuntimeException, the throws clauses on IPhotoIdBean do not force callers to catch it.
 */
package com.taobao.cun.bundle.foundation.media.bean.photo;

import java.util.Locale;

/**
 * IPhotoIdBean的不支持方法会抛出异常
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException() {
        // The default message is the generic one used by the beans' refused methods.
        this("this PhotoIdBean don't support this method");
    }

    public NotSupportedException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Package-private; for example ("MediaPhotoIdBean", "getFileId") gives "the MediaPhotoIdBean
     * don't support getFileId method!".
     */
    NotSupportedException(String clsName, String mtdName) {
        super(String.format(Locale.US, "the %1$s don't support %2$s method!", clsName, mtdName));
    }

    public NotSupportedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NotSupportedException(final Throwable cause) {
        super(cause);
    }
}
