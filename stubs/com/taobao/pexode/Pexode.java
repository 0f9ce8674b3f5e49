/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.pexode;

public final class Pexode {
    private Pexode() {
    }

    public static void setBytesPool(Object bytesPool) {
    }

    public static void prepare(android.content.Context context) {
    }
}
