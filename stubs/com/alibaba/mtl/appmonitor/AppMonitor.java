/*
 * Stand-in for the app monitor SDK. There is no monitor server here: registrations are kept,
 * and each alarm, counter and stat commit is kept in the recent-commit list and logged.
 */
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMonitor {
    private static final int KEPT = 200;
    private static final Map<String, MeasureSet> REGISTERED = new HashMap<>();
    private static final List<String> COMMITS = new ArrayList<>();
    private static volatile boolean logEnabled = true;

    public static void register(String module, String monitorPoint, MeasureSet measures) {
        register(module, monitorPoint, measures, null);
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        REGISTERED.put(module + "/" + monitorPoint, measures);
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    static synchronized void commit(String kind, String module, String monitorPoint, String detail) {
        String line = kind + " " + module + "/" + monitorPoint + " " + detail;
        COMMITS.add(line);
        if (COMMITS.size() > KEPT) COMMITS.remove(0);
        if (logEnabled) Log.d("AppMonitor", line);
    }

    /** The recent commits, oldest first, as "kind module/point detail". */
    public static synchronized List<String> getRecentCommits() {
        return new ArrayList<>(COMMITS);
    }

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            commit("success", module, monitorPoint, "");
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            commit("success", module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            commit("fail", module, monitorPoint, errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            commit("fail", module, monitorPoint, arg + " " + errorCode + " " + errorMsg);
        }
    }

    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            AppMonitor.commit("count", module, monitorPoint, String.valueOf(value));
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            AppMonitor.commit("count", module, monitorPoint, arg + " " + value);
        }
    }

    public static class Stat {
        private static final Map<String, Long> STARTED = new HashMap<>();

        /** Starts timing a measure; end commits the time since. */
        public static void begin(String module, String monitorPoint, String measureName) {
            synchronized (STARTED) {
                STARTED.put(module + "/" + monitorPoint + "/" + measureName, android.os.SystemClock.elapsedRealtime());
            }
        }

        public static void end(String module, String monitorPoint, String measureName) {
            Long start;
            synchronized (STARTED) {
                start = STARTED.remove(module + "/" + monitorPoint + "/" + measureName);
            }
            if (start != null) {
                AppMonitor.commit("stat", module, monitorPoint,
                        measureName + "=" + (android.os.SystemClock.elapsedRealtime() - start));
            }
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet measures) {
            AppMonitor.commit("stat", module, monitorPoint, dimensions + " " + measures);
        }

        public static void commit(String module, String monitorPoint, double value) {
            AppMonitor.commit("stat", module, monitorPoint, String.valueOf(value));
        }
    }
}
