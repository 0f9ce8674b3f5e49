/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log: named fields. */
public class Log {
    final Map<String, String> contents = new LinkedHashMap<>();

    public void a(String key, String value) {
        contents.put(key, value);
    }

    public Map<String, String> getContents() {
        return contents;
    }
}
