/*
 * Builds an in-memory zip package of the store web app. A meta.json names the package and maps one
 * URL to a path, and the single HTML page is stored at that path. The zip bytes and their
 * lowercase hex MD5 are kept, so tests can hand both to the cache installer or list them in a
 * gateway version answer.
 */
package com.alibaba.cun.assistant.lsy.pos;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A zip package of the store web app as the release system builds it: meta.json and one page. */
public final class StoreZip {
    public final byte[] bytes;
    public final String md5;

    public StoreZip(String version, long buildTime, String url, String path, String html) throws Exception {
        // The JSON is built by string concatenation, so the arguments are inserted without
        // escaping. A quote in url or path would break meta.json.
        String meta = "{\"name\":\"pos\",\"bizCode\":\"mall\",\"version\":\"" + version + "\",\"buildTime\":" + buildTime
                + ",\"mapping\":{\"" + url + "\":{\"path\":\"" + path + "\"}}}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, which writes the central directory. The
        // bytes are read only after that, so the zip is complete.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("meta.json"));
            zip.write(meta.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(path));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
        }
        bytes = out.toByteArray();
        // BigInteger with signum 1 reads the 16 digest bytes as a positive number. "%032x" pads to
        // 32 hex digits, so a digest that begins with byte 0x0f keeps its leading "0f" instead of
        // losing the zero.
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
