/*
 * Periodically trims monitored cache directories: a single shared instance keeps one cleanup Task
 * per registered path and, each time the timer fires, runs them one after another on the calling
 * thread through Task.run rather than starting new threads. Each Task lists the directory's files,
 * sorts them oldest first, deletes files older than the policy's expiry, then deletes the oldest
 * remaining files until the folder drops below the policy's size limit, and reports the freed
 * bytes. The interval comes from configuration, defaulting to one hour.
 */
package com.tmall.ighw.cache;

import com.tmall.ighw.common.utility.IOUtils;
import com.tmall.ighw.common.utility.TimerTask;
import com.tmall.ighw.configcenter.ConfigNotFoundException;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 硬盘清理者
 *
 */

public class DiskCleaner extends TimerTask {

    private static final String TAG = "DiskCleaner";

    /**
     * Sorts oldest first by lastModified, with the larger file first on ties; null or missing
     * files sort last.
     */
    private static final Comparator<File> FILE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            boolean ae = a != null && a.exists();
            boolean be = b != null && b.exists();

            if (ae && be) {
                long delta = a.lastModified() - b.lastModified();
                if (delta == 0) {
                    delta = b.length() - a.length();
                }
                if (delta > 0) {
                    return 1;
                } else if (delta < 0) {
                    return -1;
                } else {
                    return 0;
                }
            } else if (be) {
                return 1;
            } else if (ae) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Created eagerly with the class; get always returns this one instance.
     */
    private static DiskCleaner diskCleaner = new DiskCleaner();

    /**
     * Keyed by path, so monitoring the same path again replaces its policy; the concurrent map
     * lets monitor and unMonitor run while onExecute iterates.
     */
    private final Map<String, Task> monitorTaskList = new ConcurrentHashMap<>();

    private DiskCleaner() {
        super("disk_cleaner");
    }

    public static DiskCleaner get() {
        return diskCleaner;
    }

    /**
     * 指定监控目录
     *
     * @param path   监控路径
     * @param policy 清理策略
     */
    public void monitor(String path, Policy policy) {
        monitorTaskList.put(path, new Task(path, policy));
    }

    /**
     * 停止监控
     *
     * @param path 监控路径
     */
    public void unMonitor(String path) {
        monitorTaskList.remove(path);
    }

    @Override
    public void onExecute() {
        if (monitorTaskList == null || monitorTaskList.isEmpty()) {
            return;
        }

        // run is called directly, so each Task executes synchronously here even though Task
        // extends Thread.
        for (Task task : monitorTaskList.values()) {
            task.run();
        }
    }

    @Override
    public long getDelay() {
        try {
            // Falls back to 3,600,000 ms, one hour, when the key is missing or when
            // parseLongOrDefault cannot use the value.
            return ConfigUtils.parseLongOrDefault(Configuration.getInstance().getConfig("config_disk_cleaner_interval"), 60 * 60 * 1000);
        } catch (ConfigNotFoundException e) {
            return 60 * 60 * 1000;
        }

    }


    /**
     * 清理任务单元
     */
    static class Task extends Thread {

        private final String path;
        private final Policy policy;

        private Task(String path, Policy policy) {
            this.path = path;
            this.policy = policy;
        }

        private boolean deleteFile(File file) {
            // The message is built before deletion because lastModified and length return 0 once
            // the file is gone.
            String message = String.format(Locale.getDefault(), "file: %s, lastModified: %d, length: %d", file.getPath(), file.lastModified(), file.length());
            if (file.exists() && file.delete()) {
                Logger.debug(Constants.MODULE_NAME, TAG, String.format("success to delete %s", message));
                return true;
            } else {
                Logger.debug(Constants.MODULE_NAME, TAG, String.format("failed to delete %s", message));
            }
            return false;
        }

        @Override
        public void run() {
            long toDeleteSize = 0;
            // Zero or negative values disable a limit; with both disabled, nothing is listed or
            // deleted.
            if (policy.getMaxSize() <= 0 && policy.getExpiredTime() <= 0) {
                return;
            }
            File diskDir = new File(path);
            List<File> freeFiles = IOUtils.getAllFiles(diskDir);
            if (freeFiles == null || freeFiles.isEmpty()) {
                return;
            }
            try {
                // A failed sort aborts the pass with a sort_fail event and no deletions, since
                // both passes depend on oldest-first order.
                Collections.sort(freeFiles, FILE_COMPARATOR);
            } catch (Throwable e) {
                Logger.utEvent(Constants.MODULE_NAME, "Cleaner", 19999, "sort_fail", null, null, null);
                return;
            }
            if (policy.getExpiredTime() > 0) {
                File file;
                List<File> toDeleteList = new ArrayList<>();
                long deleteSize = 0;

                Iterator<File> it = freeFiles.iterator();
                while (it.hasNext()) {
                    file = it.next();
                    // Because the list is oldest first, the first file younger than the expiry
                    // ends the loop; files that fail to delete stay in freeFiles and may be tried
                    // again by the size pass.
                    if (System.currentTimeMillis() - file.lastModified() >= policy.getExpiredTime()) {
                        long length = file.length();
                        if (deleteFile(file)) {
                            deleteSize += length;
                            toDeleteList.add(file);
                        }
                    } else {
                        break;
                    }
                }
                // Dropping the deleted files keeps the size pass from trying them a second time.
                freeFiles.removeAll(toDeleteList);
                toDeleteSize += deleteSize;
            }

            if (policy.getMaxSize() > 0) {
                File file;
                long deleteSize;
                // If the folder is already under the limit, the method returns here, before the
                // Success event with the freed size is logged.
                long currentSize = IOUtils.getFolderSize(diskDir);
                if (currentSize < policy.getMaxSize()) {
                    return;
                }

                // size freed by this pass only; currentSize already excludes expired files
                long sizeDeleted = 0;
                for (File freeFile : freeFiles) {
                    file = freeFile;
                    deleteSize = file.length();
                    if (deleteFile(file)) {
                        sizeDeleted += deleteSize;
                    }
                    // Example: limit 100 MB, folder 120 MB, oldest files 15 MB then 10 MB. After
                    // the first deletion 105 is not under 100; after the second, 95 is, so the
                    // loop stops with 25 MB freed. A failed deletion adds nothing, and the loop
                    // moves on to the next file.
                    if (currentSize - sizeDeleted < policy.getMaxSize()) {
                        break;
                    }
                }
                toDeleteSize += sizeDeleted;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("size", toDeleteSize);
            Logger.utEvent(Constants.MODULE_NAME, "Cleaner", 19999, "Success", null, null, map);
        }
    }

    /**
     * Fluent limits for a Task: expiry in milliseconds against file ages, maxSize in bytes against
     * folder and file lengths. Both default to 0, which disables that limit, and the private
     * getters are still reachable from Task as a nested class.
     */
    public static class Policy {

        private long expiredTime;

        private long maxSize;

        private long getExpiredTime() {
            return expiredTime;
        }

        public Policy setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
            return this;
        }

        private long getMaxSize() {
            return maxSize;
        }

        public Policy setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }
    }

}
