/*
 * Batches general logs in memory, writes them to their own database and uploads them from there on
 * a schedule. addLog flushes a batch 30 seconds after its first item, or at once when 1000 items
 * are waiting. flushToDb drains the whole list into the database. upload, run from the queue
 * thread, sends database batches until none remain, time runs out or two batches fail, and always
 * schedules the next run.
 */
package com.tmall.ighw.tracklog.upload;

import android.content.Context;

import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.channel.ILogUpload;
import com.tmall.ighw.tracklog.channel.sls.SLSLogUpload;
import com.tmall.ighw.tracklog.config.UploadConfig;
import com.tmall.ighw.tracklog.db.LogDBManager;
import com.tmall.ighw.tracklog.log.LogItem;
import com.tmall.ighw.tracklog.schedule.TaskExecutor;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadLogFromDB extends UploadLog {
    private static final String TAG = UploadLogFromDB.class.getSimpleName();

    private static final String DB_NAME = "nlog_db";

    private UploadSchedule uploadSchedule;

    private Context context;
    private ILogUpload logUpload;
    private UploadDBLogHelper dbHelper;

    private int maxCount = 1000;
    private int delayMillis = 30 * 1000;
    private ScheduledFuture delayedTask;
    private List<LogItem> pendingLogs;

    private volatile boolean uploading = false;
    /**
     * Remembers the last seen connectivity so network events are sent only on a change of state.
     */
    private volatile AtomicBoolean networkOk = new AtomicBoolean();

    public UploadLogFromDB(Context context) {
        this.context = context.getApplicationContext();
        this.uploadSchedule = new UploadSchedule(UploadQueueManager.MSGTYPE_DB);
        this.pendingLogs = new LinkedList<>();
        this.logUpload = new SLSLogUpload(this.context, "log");
        this.dbHelper = new UploadDBLogHelper(this.context, new LogDBManager(this.context, DB_NAME));
    }

    public void scheduleUpload() {
        // The first run comes one minute after scheduling; each later run is chained from
        // upload().
        uploadSchedule.scheduleAfter(1 * 60 * 1000);
    }

    public void startUpload() {
        uploadSchedule.scheduleIn(0);
    }

    public void addLog(LogItem logItem) {
        synchronized (this) {
            pendingLogs.add(logItem);
            if (pendingLogs.size() >= maxCount) {
                flushPending();
            } else {
                // A timer starts only when none is pending, so later items do not push the flush
                // back, and a batch is flushed 30 seconds after its first item.
                if (delayedTask == null || delayedTask.isDone()) {
                    delayedTask = TaskExecutor.getInstance().replaceDelayed(delayedTask, new Runnable() {
                        @Override
                        public void run() {
                            flushToDb();
                        }
                    }, delayMillis);
                }
            }
        }
    }

    public void flushPending() {
        // Cancels a 30-second timer that is still waiting and schedules an immediate flush in its
        // place.
        delayedTask = TaskExecutor.getInstance().replaceDelayed(delayedTask, new Runnable() {
            @Override
            public void run() {
                flushToDb();
            }
        }, 0);
    }

    private void flushToDb() {
        List<LogItem> items;
        synchronized (this) {
            // Copying and clearing under the lock lets new items arrive while the copy is written
            // outside it.
            items = new ArrayList<>(pendingLogs);
            pendingLogs.clear();
        }

        // A batch of maxCount or more items is reported as an event before it is saved.
        if (items.size() >= maxCount) {
            TrackPoint.trackEvent("tracklog", "track_upload", 1000, 0,
                    new String[]{TAG + " tracklog add log save db because overstep max count, db name "
                            + DB_NAME, "max count " + maxCount});
        }

        dbHelper.saveLogs(items, new UploadDBLogHelper.TriggerUpload() {
            @Override
            public void onUploadTrigger() {
                startUpload();
            }
        });
    }

    private int uploadBatch() {
        return dbHelper.uploadLogs(logUpload,
                UploadConfig.getInstance().getDbStrategy().packageSize);
    }

    @Override
    public void upload() {
        if (uploading)
            return;

        try {
            uploading = true;
            if (isNetworkConnected(context)) {
                if (!networkOk.getAndSet(true)) {
                    TrackPoint.trackEvent("tracklog", "track_network", 1005, 0, TAG + "network is ok when upload log from db");
                }

                long now = System.currentTimeMillis();
                int errorCount = 0;
                while (true) {
                    // uploadBatch returns the count sent, 0 when the table is empty, or -1 on
                    // failure; the second failing batch within a run ends it.
                    int len = uploadBatch();
                    if (len == 0 || (System.currentTimeMillis() - now)
                            > UploadConfig.getInstance().getDbStrategy().runDuration) {
                        break;
                    } else {
                        if (len == -1) {
                            errorCount++;
                            if (errorCount == 2)
                                break;
                        }
                    }
                }
            } else {
                if (this.networkOk.getAndSet(false)) {
                    TrackPoint.trackExceptionSimple("tracklog", "track_network", 1003, 0, TAG + " upload log from db without network ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TrackPoint.trackExceptionSimple("tracklog", "track_upload", 1003, 0, TAG + " upload log from db get exception " + StackTraceUtil.stackTraceToString(e));
        } finally {
            uploading = false;
            // Rescheduled in every case, including no network and exceptions, so uploads resume
            // after interval.
            uploadSchedule.scheduleIn(UploadConfig.getInstance().getDbStrategy().interval);
        }
    }

    /**
     * Run by the queue manager after each upload to prune expired rows and react to low storage.
     */
    public void clearExpired() {
        dbHelper.cleanup();
    }

}
