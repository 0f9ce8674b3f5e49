/*
 * Exposes a Phenix success event through AliImageSuccEvent by handing getDrawable straight to the
 * wrapped event.
 */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class SuccPhenixEventAdapter implements AliImageSuccEvent{
    /**
     * Only reference held; a null event makes getDrawable throw NullPointerException.
     */
    private final SuccPhenixEvent event;

    public SuccPhenixEventAdapter(SuccPhenixEvent event){
        this.event = event;
    }

    @Override
    public BitmapDrawable getDrawable() {
        return event.getDrawable();
    }
}
