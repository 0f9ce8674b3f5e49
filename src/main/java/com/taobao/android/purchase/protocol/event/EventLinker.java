/*
 * Wires view-holder fields to event posting by reflection. The binding pass works only on sources
 * whose class carries ScanEvent; it walks the public fields and hands each value annotated with
 * BindEvent, unless the annotation is marked skip, to a binder. For view holders, the binder
 * attaches click listeners that post a PurchaseEvent through the context's EventCenterCluster.
 */
package com.taobao.android.purchase.protocol.event;

import android.content.Context;
import android.view.View;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;

import java.lang.reflect.Field;

public class EventLinker {

    public static void iBindEventSource(Object source, EventBinder binder) {
        Class sourceClass = source.getClass();
        if (!sourceClass.isAnnotationPresent(ScanEvent.class)) {
            return;
        }
        // getFields returns only public fields, inherited ones included, so an annotated field
        // that is not public is never bound.
        Field[] fields = sourceClass.getFields();
        for (Field field : fields) {
            BindEvent bindEvent = field.getAnnotation(BindEvent.class);
            if (bindEvent == null || bindEvent.skip()) {
                continue;
            }
            if (binder == null) {
                continue;
            }

            try {
                // The binder gets the field's current value as it is, null included; an access
                // failure silently skips that field.
                binder.bind(bindEvent, field.get(source));
            } catch (IllegalAccessException e) {
                // ignore
            }
        }
    }

    public static void linkEventSource(final Context context, final PurchaseViewHolder source) {
        iBindEventSource(source, new EventBinder<View>() {
            @Override
            public void bind(final BindEvent event, View target) {
                // Only CLICK is acted on; any other event type binds nothing.
                switch (event.eventType()) {
                    case CLICK:
                        target.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // source.component is read when the click happens, not when
                                // binding ran, so the event carries whatever component the holder
                                // has at that moment.
                                EventCenterCluster.getInstance(context).postEvent(
                                        new PurchaseEvent(context, source.component, event.value())
                                );
                            }
                        });
                        break;
                }
            }
        });
    }

}
