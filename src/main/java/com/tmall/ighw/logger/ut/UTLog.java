/*
 * Turns a UTInfo into a custom hit built from "category.action", the event id, the three string
 * args and a string map, and sends it through the default UTAnalytics tracker.
 */
package com.tmall.ighw.logger.ut;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UTLog extends BaseUt {
    @Override
    public void handle(Object info) {
        sendToUt((UTInfo)info);
    }

    public void sendToUt(UTInfo utInfo) {
        String module = String.format("%s.%s", utInfo.getCategory(), utInfo.getAction());
        // Stays null when the event has no extra map, and null is then passed to the builder.
        // Otherwise each value becomes its String.valueOf text, and a null value becomes "null".
        Map<String, String> args = null;

        if (utInfo.getArgs() != null) {
            args = new HashMap<String, String>();

            for (String key : utInfo.getArgs().keySet()) {
                args.put(key, String.valueOf(utInfo.getArgs().get(key)));
            }
        }
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                module,
                utInfo.getEventId(),
                utInfo.getArg1(),
                utInfo.getArg2(),
                utInfo.getArg3(),
                args
        );
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public int getType() {
        return FLAG_UTLOG;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
