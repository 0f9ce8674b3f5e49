/*
 * Declares one cancel operation for work that can be stopped.
 */
package com.taobao.cun.bundle.foundation.media.wrapper;

public interface CancelableWrapper {

    void cancel();
}
