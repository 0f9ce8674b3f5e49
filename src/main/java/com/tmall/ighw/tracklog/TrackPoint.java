/*
 * Static entry points for tracking events. Each builds a LogItem stamped with the current time,
 * the user and session ids from BizData, and the process and thread ids, then hands it to
 * TrackLogManager. The variants differ in the sampled flag ("T" or "F"), the record type ("track",
 * "exception" or "collection") and the optional arg1, arg2 and extra values. They also differ in
 * channel: the Raw variants go to the web channel and the rest to the track channel. Submission is
 * silently ignored until TrackLogManager is initialized.
 */
package com.tmall.ighw.tracklog;

import android.text.TextUtils;

import com.tmall.ighw.tracklog.env.BizData;
import com.tmall.ighw.tracklog.log.LogItem;

public class TrackPoint {

    public static void trackEvent(String module, String subpoint, int eventId, int defaultSampleRate, String... args) {
        // The default sample rate is only stored on the item as text; whether the item is kept
        // depends on TrackLogManager's configured rules.
        buildAndSend(module, subpoint, eventId, true, defaultSampleRate, null, null, null, "track", args);
    }

    /**
     * arg1 and arg2 fill the item's page URL and referrer page URL slots.
     */
    public static void trackEventWithParams(String module, String subpoint, int eventId, String arg1, String arg2, int defaultSampleRate, String... args) {
        buildAndSend(module, subpoint, eventId, true, defaultSampleRate, arg1, arg2, null, "track", args);
    }

    public static void trackEventWithExtras(String module, String subpoint, int eventId, int defaultSampleRate, String arg1, String arg2, String extra, String... args) {
        buildAndSend(module, subpoint, eventId, true, defaultSampleRate, arg1, arg2, extra, "track", args);
    }

    public static void trackEventRaw(String module, String subpoint, int eventId, int defaultSampleRate, String arg1, String arg2, String extra, String... args) {
        // Goes to the web channel, and arg1 and arg2 are used as given, with no fallback to the
        // current page.
        buildAndSendWeb(module, subpoint, eventId, true, defaultSampleRate, arg1, arg2, extra, "track", args);
    }

	/**
	 * Same as trackEvent, but marks the item unsampled with "F"; TrackLogManager still applies its
	 * own sample rules.
	 */
	public static void trackEventUnsampled(String module, String subpoint, int eventId, int defaultSampleRate, String... args) {
		buildAndSend(module, subpoint, eventId, false, defaultSampleRate, null, null, null, "track", args);
	}

    public static void trackEventUnsampledWithParams(String module, String subpoint, int eventId, String arg1, String arg2, int defaultSampleRate, String... args) {
        buildAndSend(module, subpoint, eventId, false, defaultSampleRate, arg1, arg2, null, "track", args);
    }

    public static void trackUnsampledExtras(String module, String subpoint, int eventId, int defaultSampleRate, String arg1, String arg2, String extra, String... args) {
        buildAndSend(module, subpoint, eventId, false, defaultSampleRate, arg1, arg2, extra, "track", args);
    }

    public static void trackRawUnsampled(String module, String subpoint, int eventId, int defaultSampleRate, String arg1, String arg2, String extra, String... args) {
        buildAndSendWeb(module, subpoint, eventId, false, defaultSampleRate, arg1, arg2, extra, "track", args);
    }

    /**
     * Both exception methods mark the item unsampled and type it "exception".
     */
    public static void trackException(String module, String subpoint, int eventId, String arg1, String arg2, String extra, int defaultSampleRate, String... args) {
        buildAndSend(module, subpoint, eventId, false, defaultSampleRate, arg1, arg2, extra, "exception", args);
	}

    public static void trackExceptionSimple(String module, String subpoint, int eventId, int defaultSampleRate, String... args) {
        buildAndSend(module, subpoint, eventId, false, defaultSampleRate, null, null, null, "exception", args);
    }

    public static void trackCollection(String module, String subpoint, int eventId, int defaultSampleRate, String... args) {
        buildAndSend(module, subpoint, eventId, true, defaultSampleRate, null, null, null, "collection", args);
    }

    private static void buildAndSend(String module, String subpoint, int eventId,
                             boolean sampled, int sampleRate,
                             String pageUrl, String referPageUrl, String extra,
                             String type, String... args) {
        // An empty or null page URL falls back to the current one in BizData, so trackEvent always
        // records BizData's page and referrer.
        LogItem item = new LogItem(
                System.currentTimeMillis(), module, subpoint, String.valueOf(eventId),
                TextUtils.isEmpty(pageUrl) ? BizData.getInstance().getPageUrl() : pageUrl,
                TextUtils.isEmpty(referPageUrl) ? BizData.getInstance().getReferPageUrl() : referPageUrl,
                sampled ? "T" : "F", String.valueOf(sampleRate),
                BizData.getInstance().getUserId(), BizData.getInstance().getSessionId(),
                extra, type, args
        );
        // Pid and tid are set after construction, whereas TLog passes them to the constructor.
        item.setPid(String.valueOf(android.os.Process.myPid()));
        item.setTid(String.valueOf(android.os.Process.myTid()));
        TrackLogManager.getInstance().submitTrack(item);
    }

    private static void buildAndSendWeb(String module, String subpoint, int eventId,
                                     boolean sampled, int sampleRate,
                                     String pageUrl, String referPageUrl, String extra,
                                     String type, String... args) {
        // The page URL arguments go to LogItem as given, without the BizData fallback.
        LogItem item = new LogItem(
                System.currentTimeMillis(), module, subpoint, String.valueOf(eventId),
                pageUrl, referPageUrl,
                sampled ? "T" : "F", String.valueOf(sampleRate),
                BizData.getInstance().getUserId(), BizData.getInstance().getSessionId(),
                extra, type, args
        );
        item.setPid(String.valueOf(android.os.Process.myPid()));
        item.setTid(String.valueOf(android.os.Process.myTid()));
        TrackLogManager.getInstance().submitWeb(item);
    }
}
