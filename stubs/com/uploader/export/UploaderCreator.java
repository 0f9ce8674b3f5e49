/*
 * Stand-in for the file uploader SDK's manager. There is no file server here: each task starts
 * and then fails as a network failure (or a missing file), on the given handler; a task not yet
 * finished can be cancelled.
 */
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploaderCreator {
    private static final IUploaderManager MANAGER = new IUploaderManager() {
        private final Map<IUploaderTask, ITaskListener> running = new HashMap<>();

        @Override
        public synchronized boolean a(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            running.put(task, listener);
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (!isRunning(task)) return;
                    listener.onStart(task);
                    finish(task);
                    boolean exists = task.getFilePath() != null && new File(task.getFilePath()).isFile();
                    listener.onFailure(task, exists
                            ? new TaskError("100", "network", "network error: no file server")
                            : new TaskError("400", "file", "no file " + task.getFilePath()));
                }
            });
            return true;
        }

        @Override
        public boolean a(IUploaderTask task) {
            ITaskListener listener = finish(task);
            if (listener != null) listener.onCancel(task);
            return listener != null;
        }

        private synchronized boolean isRunning(IUploaderTask task) {
            return running.containsKey(task);
        }

        private synchronized ITaskListener finish(IUploaderTask task) {
            return running.remove(task);
        }
    };

    public static IUploaderManager a() {
        return MANAGER;
    }
}
