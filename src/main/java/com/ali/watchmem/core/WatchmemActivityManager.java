/*
 * Keeps a creation-ordered list of live activities and reacts to Java and native levels. Each
 * level first goes to tracked activities that implement the matching listener interface. HIGH,
 * DANGEROUS and CRITICAL are then broadcast locally, and CRITICAL also finishes one activity
 * picked by a pluggable fetcher. List changes and level handling are queued on the Global handler
 * in post order, while the finish step is posted to the main looper. One instance is created
 * through the holder class.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Handler;
import android.os.Looper;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;
import com.ali.watchmem.global.Global;
import com.ali.watchmem.logger.WatchmemLogger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WatchmemActivityManager implements
        IJavaLowMemoryListener, INativeLowMemoryListener, IWatchmemActivityManager {

    private static final String TAG = "WatchmemActivityManager";

    /**
     * Set to the default fetcher on the first forced finish if none was supplied.
     */
    private IWatchmemActivityWrapperFetcher activityWrapperFetcher;
    /**
     * Synchronized because the main-looper finish step copies it under its lock while handler
     * posts add and remove entries. New wrappers go to the end, so index 0 is the oldest tracked
     * activity.
     */
    private final List<WatchmemActivityWrapper> activityWrappers = Collections.synchronizedList(new LinkedList<WatchmemActivityWrapper>());

    /**
     * When null, forced finishes happen but are not reported.
     */
    private ForceFinishActivityCallback forceFinishCallback;

    private WatchmemActivityManager() {
    }

    public static WatchmemActivityManager getInstance() {
        return Holder.instance;
    }

    @Override
    public void onNativeLowMemory(final WatchmemLevel level) {
        // Runs later on the handler, so activities see the level only after this call has
        // returned.
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WatchmemActivityWrapper activityWrapper : activityWrappers) {
                    Activity activity = activityWrapper.getActivity();
                    // Only activities that implement the native listener interface are told; the
                    // rest are skipped.
                    if (activity instanceof INativeLowMemoryListener) {
                        ((INativeLowMemoryListener) activity).onNativeLowMemory(level);
                    }
                }

                // The broadcast and any forced finish come after the activities have had their own
                // chance to respond.
                dispatchLowMemory(level, "native");
            }
        });
    }

    @Override
    public void onJavaLowMemory(final WatchmemLevel level) {
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WatchmemActivityWrapper activityWrapper : activityWrappers) {
                    Activity activity = activityWrapper.getActivity();
                    if (activity instanceof IJavaLowMemoryListener) {
                        ((IJavaLowMemoryListener) activity).onJavaLowMemory(level);
                    }
                }

                dispatchLowMemory(level, "java");
            }
        });
    }

    @Override
    public void onActivityAdded(final Activity activity) {
        Activity parentActivity = activity.getParent();
        // Activities whose parent is a TabActivity are never added, so they are never notified or
        // chosen for finishing.
        if (parentActivity instanceof TabActivity) {
            return;
        }

        // Posted rather than done now, so it keeps its order with removals and dispatches on the
        // same handler queue.
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                activityWrappers.add(new WatchmemActivityWrapper(activity));
                WatchmemLogger.debug(TAG, "add size:" + activityWrappers.size());
            }
        });
    }

    @Override
    public void onActivityRemoved(final Activity activity) {
        Global.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                WatchmemActivityWrapper activityWrapper = null;
                // Matched by identity, and only the first matching wrapper is removed. An activity
                // that was never added, such as a tab child, leaves the list unchanged.
                for (WatchmemActivityWrapper item : activityWrappers) {
                    if (item.getActivity() == activity) {
                        activityWrapper = item;
                        break;
                    }
                }

                if (activityWrapper != null) {
                    activityWrappers.remove(activityWrapper);
                }

                WatchmemLogger.debug(TAG, "remove size:" + activityWrappers.size());
            }
        });
    }

    /**
     * Tell other Activity to do memory free action,
     * through LocalBroadcastManager.
     */
    private void dispatchLowMemory(WatchmemLevel level, String memType) {
        // NORMAL, or any other level, produces no broadcast.
        if (level == WatchmemLevel.HIGH
                || level == WatchmemLevel.DANGEROUS
                || level == WatchmemLevel.CRITICAL) {
            LowMemorySender.sendLowMemoryEvent(memType, level);
        }

        // Example: a CRITICAL native level sends the native broadcast, then posts a forced finish
        // with the reason "native".
        if (level == WatchmemLevel.CRITICAL) {
            forceFinishTopActivity(memType);
        }
    }

    /**
     * Finishes the activity chosen by the wrapper fetcher
     * and reports the remaining activities to the callback.
     */
    private void forceFinishTopActivity(final String reason) {
        // Posted to the main looper. The snapshot is taken when this runs, not when CRITICAL was
        // seen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activityWrapperFetcher == null)
                    activityWrapperFetcher = new DefaultWatchmemActivityWrapperFetcher();

                final List<WatchmemActivityWrapper> snapshot;
                // Copying under the list's own lock gives the fetcher and the report a fixed list
                // while handler posts may still change the original.
                synchronized (activityWrappers) {
                    snapshot = new LinkedList<WatchmemActivityWrapper>(activityWrappers);
                }
                WatchmemActivityWrapper activityWrapper
                        = activityWrapperFetcher.select(snapshot);
                if (activityWrapper != null) {
                    Activity activityToFinish = activityWrapper.getActivity();
                    // An activity that is already finishing is not finished again and no report is
                    // sent, but the warning below is still logged.
                    if (!activityToFinish.isFinishing()) {
                        activityToFinish.finish();

                        // This callback is a simple notify.
                        if (forceFinishCallback != null) {
                            // Report format: the finished activity's text, the reason ("java" or
                            // "native"), a newline, then each snapshot activity on its own line,
                            // including the one just finished.
                            StringBuilder sBuilder = new StringBuilder(activityToFinish.toString());
                            sBuilder.append(reason).append("\n");
                            for (WatchmemActivityWrapper wrapper : snapshot) {
                                if (wrapper != null) {
                                    final Activity activity = wrapper.getActivity();
                                    if (activity != null) {
                                        sBuilder.append("\n").append(activity.toString());
                                    }
                                }
                            }

                            forceFinishCallback.onForceFinish(sBuilder.toString());
                        }
                    }
                    WatchmemLogger.warn(TAG, activityToFinish.toString());
                }
            }
        });
    }

    /**
     * Returns this for chaining. Passing null brings back the default fetcher on the next forced
     * finish.
     */
    public WatchmemActivityManager setActivityWrapperFetcher(IWatchmemActivityWrapperFetcher fetcher) {
        this.activityWrapperFetcher = fetcher;
        return this;
    }

    public void setForceFinishActivityCallback(ForceFinishActivityCallback callback) {
        this.forceFinishCallback
                = callback;
    }

    /**
     * Receives the text report built after an activity is force-finished.
     */
    public interface ForceFinishActivityCallback {
        void onForceFinish(String finishType);
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    static class Holder {
        static final WatchmemActivityManager instance = new WatchmemActivityManager();

        private Holder() {
        }
    }
}
