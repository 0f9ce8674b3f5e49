package com.taobao.android.purchase.protocol.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public view field of a holder: a gesture on it posts a {@link PurchaseEvent} with the
 * event id {@link #value()} for the holder's component ({@link EventLinker}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindEvent {

    enum EventType {
        CLICK
    }

    int value();

    EventType eventType() default EventType.CLICK;

    boolean skip() default false;
}
