package com.alibaba.ariver.tracedebug.core;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cache read operation trace data
 */
public class TraceDataCache {
    /**
     * Size to cache data before sending it to IDE
     */
    private static final int THRESHOLD_MAX_SIZE = 0;

    /**
     * All the data caches collected currently.
     */
    private LinkedBlockingQueue<String> traceCache = new LinkedBlockingQueue<String>();

    /**
     * The history of data caches, wait for sending.
     */
    private Queue<LinkedBlockingQueue<String>> sendList = new LinkedBlockingDeque<LinkedBlockingQueue<String>>();

    /**
     * The lock of adding cache to the sendlist
     */
    private final ReentrantLock dataLock = new ReentrantLock(true);

    /**
     * Kept so putCache can tell whether it is running on the main thread.
     */
    private Looper mainLooper;

    public TraceDataCache() {
        mainLooper = Looper.getMainLooper();
    }

    /**
     * Check if there are trace messages need sending to IDE
     */
    public boolean isEmpty() {
        return sendList.isEmpty();
    }

    /**
     * Read and remove a piece of message at the head of the queue
     */
    public String takenCache() {
        // Hands out one batch per call. Callers check isEmpty first, because poll returns null on
        // an empty list.
        LinkedBlockingQueue<String> quene = sendList.poll();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "traceData");
        jsonObject.put("data", quene);
        return jsonObject.toJSONString();
    }

    /**
     * Unlike putCache, this runs on any thread and waits for the lock. Pending entries always
     * become a batch.
     */
    public void forceCache() {
        if (traceCache.size() > 0) {
            try {
                dataLock.lock();
                // The filled queue is handed off and replaced by a fresh one, so later adds start
                // a new batch.
                LinkedBlockingQueue<String> sendcache = traceCache;
                traceCache = new LinkedBlockingQueue<>();
                sendList.add(sendcache);
            } finally {
                if (dataLock.isHeldByCurrentThread()) {
                    dataLock.unlock();
                }
            }
        }
    }

    /**
     * Add trace data to the cache queue, if the data size meet the criteria, send data to the handling queue
     * @param info
     */
    public void putCache(String info) {
        traceCache.add(info);
        // Batching is never attempted on the main thread, and is skipped if the lock is busy. The
        // entry then waits in traceCache for a later call or forceCache.
        if (Looper.myLooper() != mainLooper && traceCache.size() > 0 && dataLock.tryLock()) {
            try {
                LinkedBlockingQueue<String> sendcache = traceCache;
                traceCache = new LinkedBlockingQueue<>();
                sendList.add(sendcache);
            } finally {
                if (dataLock.isHeldByCurrentThread()) {
                    dataLock.unlock();
                }
            }
        }
    }
}
