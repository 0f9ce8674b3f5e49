/*
 * Stand-in for the Phenix image loader SDK (no registry serves it): a plain loader that decodes
 * local files and registered local schemes, and answers remote URLs from the run's own folder
 * (system property assistant.images). Only the members the project calls.
 */
package com.taobao.phenix.entity;

import java.io.InputStream;

public class ResponseData {
    public final InputStream inputStream;
    public final byte[] data;
    public final int offset;
    public final int length;

    public ResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.data = null;
        this.offset = 0;
        this.length = length;
    }

    public ResponseData(byte[] data, int offset, int length) {
        this.inputStream = null;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
