/*
 * Empty marker message the Weex activator posts once setup finishes, asking for MODE_POST_THREAD
 * delivery.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.taobao.cun.bundle.framework.Message;

public class CunWeexInitCompletedMessage implements Message{
    @Override
    public int getThreadMode() {
        return MODE_POST_THREAD;
    }
}
