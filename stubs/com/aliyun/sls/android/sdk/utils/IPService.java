/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks a URL for this device's public address and returns the answer's text. */
public class IPService {
    private static final IPService instance = new IPService();

    public static IPService a() {
        return instance;
    }

    public String a(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8").trim();
        } finally {
            connection.disconnect();
        }
    }
}
