/*
 * Buffers track logs in memory and uploads them, spilling to a database when the buffer grows.
 * addLog appends to pendingLogs and, at 1000 items, schedules flushToDb, which moves every item
 * not currently being sent into the database. Each upload run sends one memory package and one
 * database batch per pass. It stops when both are empty, time runs out or errors recur, then
 * schedules the next run. The protected getters choose the database, queue type and channel for
 * subclasses.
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

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadLogFromCache extends UploadLog {
    private static final String TAG = UploadLogFromCache.class.getSimpleName();

    private UploadSchedule uploadSchedule;
    private Context context;
    private ILogUpload logUpload;
    private UploadDBLogHelper dbHelper;

    private final int maxPendingCount = 1000;
    private List<LogItem> pendingLogs = new LinkedList<>();
    private List<LogItem> uploadingLogs = new LinkedList<>();
    private ScheduledFuture flushTask;

    private volatile boolean uploading = false;
    /**
     * Remembers the last seen connectivity so a network event is sent only when the state changes,
     * not on every run.
     */
    private volatile AtomicBoolean networkOk = new AtomicBoolean();

    /**
     * The getter overrides run during this constructor, so they must return values that do not
     * depend on subclass fields.
     */
    public UploadLogFromCache(Context context) {
        this.context = context.getApplicationContext();
        this.uploadSchedule = new UploadSchedule(getQueueType());
        this.logUpload = new SLSLogUpload(this.context, getChannel());
        this.dbHelper = new UploadDBLogHelper(this.context, new LogDBManager(context, getDbName()));
    }

    public void scheduleUpload() {
        // The first run comes 10 seconds after scheduling; each later run is chained from
        // upload().
        uploadSchedule.scheduleAfter(10 * 1000); //启动10s开始上传数据
    }

    public void startUpload() {
        uploadSchedule.scheduleIn(0);
    }

    public void addLog(LogItem logItem) {
        synchronized (this) {
            pendingLogs.add(logItem);
            if (pendingLogs.size() >= maxPendingCount) {
                scheduleFlush();
            }
        }
    }

    public void scheduleFlush() {
        flushTask = TaskExecutor.getInstance().replaceDelayed(flushTask, new Runnable() {
            @Override
            public void run() {
                flushToDb();
            }
        }, 0);
    }

    @Override
    public void upload() {
        if (uploading)
            return;

        try {
            uploading = true;
            if (isNetworkConnected(context)) {
                if (!networkOk.getAndSet(true)) {
                    TrackPoint.trackEvent("tracklog", "track_network", 1005, 0, TAG
                            + " network is ok when upload log from cache ");
                }

                long now = System.currentTimeMillis();
                int errorCount = 0;

                // A pass that returns -1 and 5 still counts as an error. The loop ends at the
                // second erroring pass, even if passes in between succeeded.
                while (true) {
                    int pendingCount = uploadPending();
                    int dbCount = uploadDbBatch();
                    if ((pendingCount == 0 && dbCount == 0) || (System.currentTimeMillis() - now)
                            > UploadConfig.getInstance().getCacheStrategy().runDuration) {
                        break;
                    } else {
                        if ((pendingCount == -1) || (dbCount == -1)) {
                            errorCount++;
                            if (errorCount == 2) {
                                break;
                            }
                        }
                    }
                }
            } else {
                if (networkOk.getAndSet(false)) {
                    TrackPoint.trackExceptionSimple("tracklog", "track_network", 1003, 0, TAG
                            + " upload log from cache without network ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TrackPoint.trackExceptionSimple("tracklog", "track_upload", 1003, 0, TAG
                    + " upload log from cache get exception "
                    + StackTraceUtil.stackTraceToString(e));
        } finally {
            uploading = false;
            // The next run is rescheduled here whether the run succeeded, failed, found no network
            // or threw.
            uploadSchedule.scheduleIn(UploadConfig.getInstance().getCacheStrategy().interval);
        }
    }

    /**
     * Returns the number of items sent, 0 when nothing is pending, or -1 when the send fails.
     */
    private int uploadPending() {
        int status = 0;
        List<LogItem> items = new LinkedList<>();
        synchronized (this) {
            if (pendingLogs.size() > 0) {
                int len = 0;
                for (LogItem logItem : pendingLogs) {
                    items.add(logItem);
                    len += logItem.getLength();
                    // Items are taken from the head until their total length passes packageSize,
                    // and the crossing item is included.
                    if (len > UploadConfig.getInstance().getCacheStrategy().packageSize)
                        break;
                }
            } else {
                status = 0;
            }
            // Publishing the package as uploadingLogs keeps flushToDb from writing these items to
            // the database while they are being sent.
            uploadingLogs = items;
        }

        if (items.size() > 0) {
            if (logUpload.uploadSync(items)) {
                synchronized (this) {
                    pendingLogs.removeAll(items);
                    status = items.size();
                    // items is the same list object as uploadingLogs, so clearing it also leaves
                    // nothing marked as in flight.
                    items.clear();
                }
            } else {
                synchronized (this) {
                    uploadingLogs = new LinkedList<>();
                }
                status = -1;
            }
        }
        return status;
    }

    private int uploadDbBatch() {
        return dbHelper.uploadLogs(logUpload,
                UploadConfig.getInstance().getCacheStrategy().packageSize);
    }

    private void flushToDb() {
        List<LogItem> items;
        synchronized (this) {
            items = new LinkedList<>(pendingLogs);
            // Only items not in flight are written, and the in-flight ones stay pending so a
            // successful send can remove them. With 1000 pending and 50 in flight, 950 go to the
            // database and 50 remain.
            items.removeAll(uploadingLogs);
            pendingLogs.retainAll(uploadingLogs);
        }

        if (items.size() >= maxPendingCount) {
            TrackPoint.trackEvent("tracklog", "track_upload", 1001, 0, new String[] {
                    TAG + " tracklog add log save db because overstep max count, db name "
                            + getDbName(), "max count " + maxPendingCount });
        }

        dbHelper.saveLogs(items, new UploadDBLogHelper.TriggerUpload() {
            @Override
            public void onUploadTrigger() {
                startUpload();
            }
        });
    }

    public void cleanExpired() {
        dbHelper.cleanup();
    }

    protected String getDbName() {
        return "nlog_tmp_db";
    }

    protected String getQueueType() {
        return "i";
    }

    protected String getChannel() {
        return "track";
    }

}
