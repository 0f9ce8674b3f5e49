/*
 * Stand-in for the network SDK's file downloader: each task fetches the URL with
 * DegradableNetwork on a worker thread and writes it to the given folder and name.
 */
package anetwork.channel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();

    public interface DownloadListener {
        void onProgress(int id, long current, long total);

        void onSuccess(int id, String path);

        void onFail(int id, int error, String description);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public int enqueue(final String url, final String folder, final String name, final DownloadListener listener) {
        final int id = ids.incrementAndGet();
        tasks.put(id, workers.submit(new Runnable() {
            @Override
            public void run() {
                Response response = new DegradableNetwork(null).syncSend(new RequestImpl(url), null);
                tasks.remove(id);
                if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
                    listener.onFail(id, response.getStatusCode(), response.getDesc());
                    return;
                }
                File file = new File(folder, name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.getBytedata());
                } catch (IOException e) {
                    listener.onFail(id, -1, e.getMessage());
                    return;
                }
                listener.onProgress(id, file.length(), file.length());
                listener.onSuccess(id, file.getPath());
            }
        }));
        return id;
    }

    public void cancel(int id) {
        Future<?> task = tasks.remove(id);
        if (task != null) task.cancel(true);
    }
}
