/*
 * Public fields hold one track or log line. getCommon and setCommon turn the twenty named fields
 * into and out of one JSON object text, and getArgs and setArgs do the same for the args array.
 * timestamp and rowId are kept outside both texts. getLength sums the two texts' lengths.
 */
package com.tmall.ighw.tracklog.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One track or log line. The database keeps it as its time, its common fields (one JSON object)
 * and its args (one JSON array); the uploader reads the fields.
 */
public class LogItem {
    /**
     * Not part of the common text; stored beside it.
     */
    public long timestamp;
    public String module;
    public String subpoint;
    public String eventId;
    public String pageUrl;
    public String referPageUrl;
    public String sampled;
    public String sampleRate;
    public String userId;
    public String sessionId;
    public String extra;
    public String type;
    /**
     * Positional values; a null element keeps its place through getArgs and setArgs.
     */
    public String[] args;
    public String pid;
    public String tid;
    public String traceId;
    public String storeId;
    public String flowName;
    public String flowId;
    public String result;
    public String perf;
    public String level;
    // The row's _id once read from the database.
    public long rowId;

    /**
     * Leaves every field empty, for setCommon and setArgs to fill.
     */
    public LogItem() {
    }

    /**
     * Leaves pid, tid, level and the flow and trace fields null; those are filled by the longer
     * constructor or by direct assignment.
     */
    public LogItem(long timestamp, String module, String subpoint, String eventId, String pageUrl,
                   String referPageUrl, String sampled, String sampleRate, String userId,
                   String sessionId, String extra, String type, String... args) {
        this.timestamp = timestamp;
        this.module = module;
        this.subpoint = subpoint;
        this.eventId = eventId;
        this.pageUrl = pageUrl;
        this.referPageUrl = referPageUrl;
        this.sampled = sampled;
        this.sampleRate = sampleRate;
        this.userId = userId;
        this.sessionId = sessionId;
        this.extra = extra;
        this.type = type;
        this.args = args;
    }

    /**
     * A log line: the level, process and thread join the track fields.
     */
    public LogItem(long timestamp, String module, String subpoint, String eventId, String pageUrl,
                   String referPageUrl, String sampled, String sampleRate, String userId,
                   String sessionId, String extra, String type, String level, String pid, String tid,
                   String... args) {
        // Delegates first, so the extra fields are set on top of the track fields.
        this(timestamp, module, subpoint, eventId, pageUrl, referPageUrl, sampled, sampleRate, userId,
                sessionId, extra, type, args);
        this.level = level;
        this.pid = pid;
        this.tid = tid;
    }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public void setPid(String pid) { this.pid = pid; }

    public void setTid(String tid) { this.tid = tid; }

    /**
     * Must match commonValues index for index; a new field needs an entry in both and a read in
     * setCommon, or it will be dropped or written under the wrong name.
     */
    private static final String[] COMMON_NAMES = {"module", "subpoint", "eventId", "pageUrl", "referPageUrl",
            "sampled", "sampleRate", "userId", "sessionId", "extra", "type", "pid", "tid", "traceId", "storeId",
            "flowName", "flowId", "result", "perf", "level"};

    /**
     * A fresh array each call, read in the same order as COMMON_NAMES.
     */
    private String[] commonValues() {
        return new String[]{module, subpoint, eventId, pageUrl, referPageUrl, sampled, sampleRate, userId,
                sessionId, extra, type, pid, tid, traceId, storeId, flowName, flowId, result, perf, level};
    }

    /**
     * Null fields are left out, e.g. an item with only module "m" gives {"module":"m"}.
     */
    public String getCommon() {
        JSONObject json = new JSONObject();
        String[] values = commonValues();
        try {
            for (int i = 0; i < COMMON_NAMES.length; i++) {
                if (values[i] != null) {
                    json.put(COMMON_NAMES[i], values[i]);
                }
            }
        } catch (JSONException e) {
            // names are never null
        }
        return json.toString();
    }

    /**
     * Text that is not a JSON object leaves every field as it was; otherwise each of the twenty
     * fields is overwritten, and a key that is absent sets it to null.
     */
    public void setCommon(String common) {
        JSONObject json;
        try {
            json = new JSONObject(common);
        } catch (Exception e) {
            return;
        }
        module = json.optString("module", null);
        subpoint = json.optString("subpoint", null);
        eventId = json.optString("eventId", null);
        pageUrl = json.optString("pageUrl", null);
        referPageUrl = json.optString("referPageUrl", null);
        sampled = json.optString("sampled", null);
        sampleRate = json.optString("sampleRate", null);
        userId = json.optString("userId", null);
        sessionId = json.optString("sessionId", null);
        extra = json.optString("extra", null);
        type = json.optString("type", null);
        pid = json.optString("pid", null);
        tid = json.optString("tid", null);
        traceId = json.optString("traceId", null);
        storeId = json.optString("storeId", null);
        flowName = json.optString("flowName", null);
        flowId = json.optString("flowId", null);
        result = json.optString("result", null);
        perf = json.optString("perf", null);
        level = json.optString("level", null);
    }

    /**
     * A null args array gives "[]"; null elements are written as JSON null, e.g. {"a", null} gives
     * ["a",null].
     */
    public String getArgs() {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (String arg : args) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        return array.toString();
    }

    /**
     * Invalid text sets args to null, while "[]" gives an empty array, so a null args array read
     * back after getArgs comes back empty rather than null.
     */
    public void setArgs(String args) {
        try {
            JSONArray array = new JSONArray(args);
            this.args = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // JSON null comes back as null; a non-string value comes back as its text.
                this.args[i] = array.isNull(i) ? null : array.getString(i);
            }
        } catch (Exception e) {
            this.args = null;
        }
    }

    /**
     * Characters the item takes when stored or sent: its common fields and args.
     */
    public int getLength() {
        // Counts characters, not bytes, e.g. {"module":"m"} is 14 and "[]" is 2, giving 16.
        return getCommon().length() + getArgs().length();
    }

    /**
     * Same count as getLength.
     */
    public int getSize() {
        return getLength();
    }
}
