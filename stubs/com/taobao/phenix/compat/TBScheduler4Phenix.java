/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.compat;

public final class TBScheduler4Phenix {
    private TBScheduler4Phenix() {
    }

    public static void setupScheduler(boolean useNewThreadModel, boolean useCentralScheduler) {
    }
}
