/*
 * Stand-in for the analytics SDK's entry: one default tracker, the signed-in account, and the
 * recent events (kept in memory, newest last, and written to the log).
 */
package com.ut.mini;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing is uploaded in this stub: each event gets the signed-in nick as "_nick" and goes into a
 * list of at most KEPT entries, oldest dropped first.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private static final int KEPT = 200;

    private final UTTracker tracker = new UTTracker(this);
    private final List<Map<String, String>> events = new ArrayList<>();
    private volatile IUTApplication application;
    private volatile String userNick;
    private volatile String userId;
    private volatile boolean autoPageTrack = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /**
     * The Application argument is ignored in this stub; only the log switch of the second argument
     * is used, by record.
     */
    public void setAppApplicationInstance(Application app, IUTApplication application) {
        this.application = application;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public UTTracker getDefaultTracker() {
        return tracker;
    }

    /**
     * openId is ignored in this stub.
     */
    public void updateUserAccount(String nick, String userId, String openId) {
        this.userNick = nick;
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    synchronized void record(Map<String, String> event) {
        Map<String, String> copy = new HashMap<>(event);
        if (userNick != null) copy.put("_nick", userNick);
        events.add(copy);
        if (events.size() > KEPT) events.remove(0);
        if (application == null || application.isUTLogEnable()) Log.d("UTAnalytics", copy.toString());
    }

    /** The recent events, oldest first. */
    public synchronized List<Map<String, String>> getRecentEvents() {
        return new ArrayList<>(events);
    }
}
