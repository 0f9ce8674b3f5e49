/*
 * Receives events; TriverEventCenter checks only whether this listener's getThreadMode() returns
 * null.
 */
package com.alibaba.triver.kit.api.event;

public interface EventListener {

    boolean onEvent(Event event);

    ThreadMode getThreadMode();

}
