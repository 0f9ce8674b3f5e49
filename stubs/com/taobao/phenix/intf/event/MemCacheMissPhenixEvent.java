/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class MemCacheMissPhenixEvent extends PhenixEvent {
    public MemCacheMissPhenixEvent(String url, PhenixTicket ticket) {
        super(url, ticket);
    }
}
