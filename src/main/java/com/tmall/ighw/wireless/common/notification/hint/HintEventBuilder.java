/*
 * Builds the two default HintEvents of type 3, each with a tag given by the caller.
 */
package com.tmall.ighw.wireless.common.notification.hint;

public class HintEventBuilder {

    private static int pack(int type, int event) {
        // Refresh gives 0x30000001 and clear gives 0x30000002; the event must fit in the low 28
        // bits or it spills into the type.
        return (type << HintConstants.HINT_EVENT_BITS_CNT) | event;
    }

    /**
     * 刷新消息
     */
    public static HintEvent refreshEvent(String tag) {
        HintEvent event = new HintEvent(pack(HintConstants.TYPE_DEFAULT, HintConstants.EVENT_DEFAULT_REFRESH));
        event.tag = tag;
        return event;
    }

    /**
     * 清空消息
     */
    public static HintEvent clearEvent(String tag) {
        HintEvent event = new HintEvent(pack(HintConstants.TYPE_DEFAULT, HintConstants.EVENT_DEFAULT_CLEAR));
        event.tag = tag;
        return event;
    }
}
