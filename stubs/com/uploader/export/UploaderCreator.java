/*
 * Stand-in for the file uploader SDK's manager. The file server is the run's own folder, named by
 * the system property assistant.uploads: a task's file is copied into <folder>/<bizType>/ and the
 * task succeeds with that copy's file URL, and a business result whose ossObjectKey is
 * <bizType>/<name>. With no folder set the task fails as a network failure (a missing file fails
 * as such). Tasks run on the given handler; a task not yet finished can be cancelled.
 */
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
                    File file = task.getFilePath() != null ? new File(task.getFilePath()) : null;
                    String server = System.getProperty("assistant.uploads");
                    if (file == null || !file.isFile()) {
                        listener.onFailure(task, new TaskError("400", "file", "no file " + task.getFilePath()));
                        return;
                    }
                    if (server == null || server.isEmpty()) {
                        listener.onFailure(task, new TaskError("100", "network", "network error: no file server"));
                        return;
                    }
                    final String key = task.getBizType() + "/" + System.nanoTime() + "_" + file.getName();
                    final File stored = new File(server, key);
                    try {
                        stored.getParentFile().mkdirs();
                        Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        listener.onFailure(task, new TaskError("500", "server", e.getMessage()));
                        return;
                    }
                    listener.onProgress(task, 100);
                    listener.onSuccess(task, new ITaskResult() {
                        @Override
                        public String a() {
                            return "{\"ossObjectKey\":\"" + key + "\"}";
                        }

                        @Override
                        public String b() {
                            return stored.toURI().toString();
                        }

                        @Override
                        public Map<String, String> c() {
                            Map<String, String> all = new HashMap<>();
                            all.put("bizResult", a());
                            all.put("url", b());
                            return all;
                        }
                    });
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
