/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {
    private final int resultCode;
    private final Throwable cause;

    public FailPhenixEvent(String url, PhenixTicket ticket, int resultCode, Throwable cause) {
        super(url, ticket);
        this.resultCode = resultCode;
        this.cause = cause;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Throwable getCause() {
        return cause;
    }
}
