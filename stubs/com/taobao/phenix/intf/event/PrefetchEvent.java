/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.intf.event;

import java.util.List;

public class PrefetchEvent {
    public final boolean allSucceeded;
    public final List<String> succeededList;
    public final List<String> failedList;

    public PrefetchEvent(List<String> succeededList, List<String> failedList) {
        this.succeededList = succeededList;
        this.failedList = failedList;
        this.allSucceeded = failedList.isEmpty();
    }
}
