/*
 * Framework message delivered on the main thread for a click on a top tip, carrying the event type
 * and the list position.
 */
package com.taobao.cun.bundle.business.ann.message;

import com.taobao.cun.bundle.framework.Message;

public class SynchysisTopTipClickMessage implements Message {
    public final int eventType;
    public final int position;

    /**
     * Values for eventType: the tip itself or its close control.
     */
    public static final int TIP_CLICK = 0, CLOSE_CLICK = 1;

    public SynchysisTopTipClickMessage(int eventType, int position) {
        this.eventType = eventType;
        this.position = position;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
