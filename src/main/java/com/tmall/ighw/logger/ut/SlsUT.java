/*
 * Passes a UTInfo to TrackPoint.trackEvent with a default sample rate of 0, and reports itself as
 * asynchronous.
 */
package com.tmall.ighw.logger.ut;

import com.tmall.ighw.tracklog.TrackPoint;

public class SlsUT extends BaseUt {
    @Override
    public void handle(Object info) {
        sendToSls((UTInfo)info);

    }

    public void sendToSls(UTInfo info) {
        // The args map is flattened with String.valueOf, so a null map arrives as the text "null".
        TrackPoint.trackEvent(info.getCategory(), info.getAction(), info.getEventId(), 0, new String[]{info.getArg1(), info.getArg2(), info.getArg3(), String.valueOf(info.getArgs())});
    }

    @Override
    public int getType() {
        return FLAG_SLS_LOG;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
