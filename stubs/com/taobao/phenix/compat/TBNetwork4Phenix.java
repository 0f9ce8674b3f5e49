/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.compat;

import android.content.Context;

/** Remote images come from the run's folder (see Phenix), so there is no network loader to set up. */
public final class TBNetwork4Phenix {
    private TBNetwork4Phenix() {
    }

    public static void setupHttpLoader(Context context) {
    }

    public static void setupQualityChangedMonitor() {
    }
}
