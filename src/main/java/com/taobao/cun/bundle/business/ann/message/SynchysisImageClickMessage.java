/*
 * Framework message delivered on the main thread, carrying the key of a clicked image.
 */
package com.taobao.cun.bundle.business.ann.message;

import com.taobao.cun.bundle.framework.Message;

public class SynchysisImageClickMessage implements Message {
    public final String key;

    public SynchysisImageClickMessage(String key) {
        this.key = key;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
