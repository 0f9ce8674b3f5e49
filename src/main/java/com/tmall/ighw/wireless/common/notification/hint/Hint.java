/*
 * Contract for a hint: event matching, identity comparison, reset and event handling.
 */
package com.tmall.ighw.wireless.common.notification.hint;

public interface Hint {

    boolean matches(HintEvent event);

    boolean isSameHint(Hint hint);

    void reset();

    void handleEvent(HintEvent event);
}
