/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf;

public class PhenixTicket {
    private volatile boolean cancelled;
    private volatile boolean done;
    String url;

    /** Whether this ticket loads the given URL. */
    public boolean theSame(String url) {
        return url != null && url.equals(this.url);
    }

    public boolean cancel() {
        boolean was = !cancelled && !done;
        cancelled = true;
        return was;
    }

    public boolean isDone() {
        return done || cancelled;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setDone() {
        done = true;
    }
}
