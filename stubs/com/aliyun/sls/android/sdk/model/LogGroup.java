/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** Logs sent together, with their topic and source. */
public class LogGroup {
    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void a(Log log) {
        logs.add(log);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.put(new JSONObject(log.getContents()));
        }
        try {
            json.put("__topic__", topic);
            json.put("__source__", source);
            json.put("__logs__", array);
        } catch (Exception e) {
            // keys are never null
        }
        return json.toString();
    }
}
