/*
 * A payload-free click message whose only content is its main-thread mode.
 */
package com.taobao.cun.bundle.dataview.message;

import com.taobao.cun.bundle.framework.Message;

public class DataKeyConfigClickMessage implements Message {
    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
