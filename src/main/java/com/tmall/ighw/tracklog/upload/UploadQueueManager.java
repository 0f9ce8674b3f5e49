/*
 * Serialises upload runs onto one consumer thread fed by a queue of type codes. Schedules and
 * database triggers enqueue a code. The thread takes codes one at a time and runs the matching
 * uploader's upload and then its cleanup, so uploads started from the queue never overlap. start
 * launches the thread and gives each uploader that has been set its first schedule, and after that
 * each upload run schedules the next.
 */
package com.tmall.ighw.tracklog.upload;

import com.tmall.ighw.tracklog.TrackPoint;
import com.tmall.ighw.tracklog.util.StackTraceUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadQueueManager {

    private static UploadQueueManager instance;

    /**
     * UploadLogFromCache and UploadWebTrackLogFromCache give their codes through getQueueType, so
     * those values must match these constants.
     */
    public static final String MSGTYPE_CACHE = "i";
    public static final String MSGTYPE_DB = "b";
    public static final String MSGTYPE_WEB_CACHE = "w";

    private UploadLogFromCache cacheUploader;
    private UploadLogFromDB dbUploader;
    private UploadWebTrackLogFromCache webCacheUploader;

    /**
     * Uploaders must be set before start, or they get no initial schedule.
     */
    private boolean started = false;
    private volatile boolean stopped = false;
    private BlockingQueue<String> queue = new LinkedBlockingQueue<>();

    private UploadQueueManager() {
    }

    public void setCacheUploader(UploadLogFromCache cacheUploader) {
        this.cacheUploader = cacheUploader;
    }

    public void setDbUploader(UploadLogFromDB dbUploader) {
        this.dbUploader = dbUploader;
    }

    public void setWebCacheUploader(UploadWebTrackLogFromCache webCacheUploader) {
        this.webCacheUploader = webCacheUploader;
    }

    public static synchronized UploadQueueManager getInstance() {
        if (instance == null) {
            instance = new UploadQueueManager();
        }
        return instance;
    }

    public void start() {
        if (started)
            return;

        started = true;
        stopped = false;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // stopped is checked only after take returns, so a thread blocked on an empty
                // queue leaves only after handling one more code.
                while (!stopped) {
                    try {
                        String type = queue.take();
                        if (type.equals(MSGTYPE_CACHE)) {
                            // A code for an uploader that was never set is taken and dropped.
                            if (cacheUploader != null) {
                                cacheUploader.upload();
                                cacheUploader.cleanExpired();
                            }
                        } else if (type.equals(MSGTYPE_DB)) {
                            if (dbUploader != null) {
                                dbUploader.upload();
                                dbUploader.clearExpired();
                            }
                        } else if (type.equals(MSGTYPE_WEB_CACHE)) {
                            if (webCacheUploader != null) {
                                webCacheUploader.upload();
                                webCacheUploader.cleanExpired();
                            }
                        }
                    } catch (Exception e) {
                        // A failing run is reported and the loop keeps going, so the consumer
                        // thread continues after exceptions from uploaders.
                        e.printStackTrace();
                        TrackPoint.trackExceptionSimple("tracklog", "track_upload", 1002, 0,
                                "tracklog upload queue get exception: " + StackTraceUtil.stackTraceToString(e));
                    }
                }
            }
        }, "upload_queue_manager");
        t.start();

        //开始各个日志的定时提交任务
        if (cacheUploader != null) {
            cacheUploader.scheduleUpload();
        }
        if (dbUploader != null) {
            dbUploader.scheduleUpload();
        }
        if (webCacheUploader != null) {
            webCacheUploader.scheduleUpload();
        }
    }

    public void stop() {
        // Only raises the flag. Pending schedules still enqueue, and a later start starts a
        // second thread if the old one has not exited.
        stopped = true;
        started = false;
    }

    public void enqueue(String type) {
        try {
            // A code that is already waiting is not added again, so repeated triggers before the
            // thread reaches it collapse into one run.
            if (!queue.contains(type)) {
                // The queue is unbounded, so add does not fail for lack of capacity.
                queue.add(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TrackPoint.trackExceptionSimple("tracklog", "track_upload", 1002, 0,
                    "tracklog upload add queue type get exception: " + StackTraceUtil.stackTraceToString(e));
        }
    }
}
