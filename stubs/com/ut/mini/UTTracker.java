/*
 * Stand-in for the analytics SDK's tracker. There is no analytics server here: each event and
 * page change is kept in the recent-event list of UTAnalytics and written to the log.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, each page change is recorded like an event, with "_page" set to the stored name
 * or, without one, String.valueOf of the page object.
 */
public class UTTracker {
    private final UTAnalytics analytics;
    private final Map<Object, String> pageNames = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new HashMap<>();
    private Map<String, String> nextPageProperties;

    UTTracker(UTAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> event) {
        analytics.record(event);
    }

    private void page(String event, Object page) {
        Map<String, String> fields = new HashMap<>();
        fields.put("_event", event);
        fields.put("_page", pageNames.containsKey(page) ? pageNames.get(page) : String.valueOf(page));
        Map<String, String> properties = pageProperties.get(page);
        if (properties != null) fields.putAll(properties);
        analytics.record(fields);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        pageNames.put(page, pageName);
        if (nextPageProperties != null) {
            updatePageProperties(page, nextPageProperties);
            nextPageProperties = null;
        }
        page("pageAppear", page);
    }

    public synchronized void pageAppearDonotSkip(Object page) {
        page("pageAppear", page);
    }

    public synchronized void pageAppear(Object page) {
        page("pageAppear", page);
    }

    public synchronized void pageDisAppear(Object page) {
        page("2001", page);
        pageProperties.remove(page);
    }

    /**
     * This stub only forgets the page's name and properties, so a later appear or disappear of
     * that page is still recorded.
     */
    public synchronized void skipPage(Object page) {
        pageNames.remove(page);
        pageProperties.remove(page);
    }

    public synchronized void updatePageName(Object page, String pageName) {
        pageNames.put(page, pageName);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties == null) return;
        Map<String, String> current = pageProperties.get(page);
        if (current == null) {
            current = new HashMap<>();
            pageProperties.put(page, current);
        }
        current.putAll(properties);
    }

    /**
     * In this stub, only the two-argument pageAppearDonotSkip reads these properties, and it
     * clears them once used.
     */
    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties = properties == null ? null : new HashMap<>(properties);
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
        updatePageProperties(page, java.util.Collections.singletonMap("_status", status.name()));
    }
}
