// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A template event.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    public final long eventId;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }
}
