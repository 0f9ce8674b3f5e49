/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.builder;

/** The byte-array pool the decoder shares; this loader allocates plainly, so the pool is empty. */
public class BytesPoolBuilder {
    public Object build() {
        return new Object();
    }
}
