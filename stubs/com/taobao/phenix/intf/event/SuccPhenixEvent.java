/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {
    private final BitmapDrawable drawable;

    public SuccPhenixEvent(String url, PhenixTicket ticket, BitmapDrawable drawable) {
        super(url, ticket);
        this.drawable = drawable;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    /** This loader gives each image once, never a smaller one first. */
    public boolean isIntermediate() {
        return false;
    }
}
