/*
 * Wraps one log database for an uploader: it stores flushed logs, prunes old data and reads rows
 * out for upload. saveLogs writes a batch and asks the owner to upload once the table passes 5000
 * rows. uploadLogs pages through rows until a size budget is met, sends them in one synchronous
 * call and deletes them only after success. cleanup drops expired rows and may clear the whole
 * table when storage runs low.
 */
package com.tmall.ighw.tracklog.upload;

import android.content.Context;
import android.util.Log;

import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.channel.ILogUpload;
import com.tmall.ighw.tracklog.config.UploadConfig;
import com.tmall.ighw.tracklog.db.LogDBManager;
import com.tmall.ighw.tracklog.log.LogItem;
import com.tmall.ighw.tracklog.util.StorageUsage;

import java.util.LinkedList;
import java.util.List;

public class UploadDBLogHelper {
    private static final String TAG = UploadDBLogHelper.class.getSimpleName();

    /**
     * Callback the owner passes to saveLogs; it fires after the insert when the table holds more
     * than countThreshold rows.
     */
    public interface TriggerUpload {
        void onUploadTrigger();
    }

    protected Context context;
    protected LogDBManager dbManager;
    private int countThreshold = 5000;

    public UploadDBLogHelper(Context context, LogDBManager dbManager) {
        this.context = context.getApplicationContext();
        this.dbManager = dbManager;
    }

    public void saveLogs(List<LogItem> list, TriggerUpload trigger) {
        int len = dbManager.insertLogs(list);
        // A short insert is only reported; the missing items are not retried.
        if (len != list.size()) {
            Log.e(TAG, "insert table fail: " + list.size() + " real inserted: " + len);
            TrackPoint.trackExceptionSimple("tracklog", "track_db", 1000, 0,
                    new String[] {dbManager.getDbName() + " insert logs to db error: intserted "
                            + len, "need inserted " + list.size()});
        }

        int count = dbManager.countLogs();
        if (count > countThreshold && trigger != null) {
            trigger.onUploadTrigger();
        }
    }

    protected void cleanup() {
        // delete logs which are old than ttl hours
        long timeStamp = System.currentTimeMillis()
                - UploadConfig.getInstance().getDiskClean().expiredDuration * 3600 * 1000;
        // The cutoff is now minus expiredDuration hours in milliseconds, so 72 hours gives now
        // minus 259,200,000 ms.
        int len = dbManager.deleteLogsBefore(String.valueOf(timeStamp));
        if (len > 0) {
            Log.i(TAG, dbManager.getDbName() + " delete expired logs " + len);
            TrackPoint.trackEvent("tracklog", "track_lost", 1000, 0,
                    dbManager.getDbName() + " delete logs: " + len);
        }

        // when disk left size is too lower, will clear whole db
        if (UploadConfig.getInstance().getDiskClean().leftSize > 0) {
            // Free internal space in whole megabytes, compared against leftSize, which is read as
            // megabytes when it is positive.
            long leftSize = StorageUsage.getInternalAvailableBytes() / 1024 / 1024;
            if (leftSize < UploadConfig.getInstance().getDiskClean().leftSize) {
                dbManager.clearLogs();
                Log.i(TAG, "for left disk size to clear db " + dbManager.getDbName() + " left siz "
                        + leftSize);
                TrackPoint.trackEvent("tracklog", "track_lost", 1001, 0, dbManager.getDbName()
                        + " clear all logs because left disk size : " + leftSize);
            }
        } else {
            // Without a positive leftSize, the used fraction decides instead: 2 GB free of 32 GB
            // gives 1 - 2/32 = 0.9375.
            float usedLevel = 1 - StorageUsage.getInternalAvailableBytes() * 1.0f
                    / StorageUsage.getInternalTotalBytes();
            if (usedLevel > UploadConfig.getInstance().getDiskClean().usedThreshold) {
                dbManager.clearLogs();
                Log.i(TAG, "for used disk level clear db " + dbManager.getDbName() + " used level "
                        + usedLevel);
                TrackPoint.trackEvent("tracklog", "track_lost", 1001, 0, dbManager.getDbName()
                        + " clear all logs because disk used level: " + usedLevel);
            }
        }
    }

    /**
     * Returns the number of items uploaded, 0 when the table is empty, or -1 when the first query
     * returns null or the send fails.
     */
    protected int uploadLogs(ILogUpload logUpload, final int maxUploadLength) {
        int batchSize = 100;
        int uploadStatus;
        List<LogItem> uploadItems = null;
        List<LogItem> tmp = dbManager.queryLogs(batchSize);
        if (tmp == null) {
            return -1;
        }
        if (tmp.size() > 0) {
            uploadItems = new LinkedList<>();
            int dataSize = 0;
            long lastId = 0;
            long lastRowId = 0;
            while (tmp != null && tmp.size() > 0) {
                int len = 0;
                for (; len < tmp.size(); len++) {
                    LogItem item = tmp.get(len);
                    uploadItems.add(item);
                    lastId = item.timestamp;
                    lastRowId = item.rowId;
                    dataSize += item.getLength();
                    // The item that crosses maxUploadLength stays in the package. With a 10000
                    // budget and 3000-byte items, four items (12000 bytes) are sent.
                    if (dataSize > maxUploadLength) {
                        break;
                    }
                }

                // Another page is fetched only when all 100 rows were taken without crossing the
                // budget; a short page or an early break ends collection.
                if (len != batchSize)
                    break;

                // Pages forward from the last collected row so the next batch continues after it.
                tmp = dbManager.queryLogsAfter(String.valueOf(lastId), String.valueOf(lastRowId),
                        batchSize);
            }

            // upload logs
            if (logUpload.uploadSync(uploadItems)) {
                // Rows are deleted only after a successful send, using the timestamp and row id of
                // the last collected item as the boundary.
                dbManager.deleteLogsBefore(String.valueOf(lastId), String.valueOf(lastRowId));
                uploadStatus = uploadItems.size();
            } else {
                uploadStatus = -1;
            }
        } else {
            uploadStatus = 0;
        }

        return uploadStatus;
    }
}
