/*
 * Buffers outgoing debug messages and batched trace data, then drains them to a websocket channel
 * from its own background thread. Producers call cacheMsg and cacheTrace from any thread. start
 * launches a handler thread whose run sends everything queued while the channel is connected,
 * sleeps 300 ms and posts itself again. On each pass, plain messages go out before trace batches.
 * After stop, new input is dropped until the next start.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class TraceDataCachePool implements Runnable{
    private static final String TAG = "TraceDataCacheSend";
    private TraceDataCache traceDataCache = new TraceDataCache();
    private Queue<String> msgCache = new LinkedBlockingDeque<>();
    private TraceDebugWSChannel mChannel;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Set by stop and cleared by start. While true, cacheMsg and cacheTrace discard their input.
     */
    private boolean hasUsed;

    public void setChannel(TraceDebugWSChannel channel) {
        mChannel = channel;
    }

    public void start(){
        thread = new HandlerThread("TraceDataCachePool");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this);
        hasUsed = false;
    }

    public void stop(){
        thread.quit();
        handler.removeCallbacks(this);
        hasUsed = true;
    }

    public void cacheMsg(String msg) {
        if (!hasUsed) {
            msgCache.add(msg);
        }
    }

    public void cacheTrace(String trace) {
        if (!hasUsed) {
            traceDataCache.putCache(trace);
        }
    }

    public void forceCache() {
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            traceDataCache.forceCache();
        }
    }

    @Override
    public void run() {
        if (mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            while (!msgCache.isEmpty()) {
                String msg = msgCache.poll();
                if (mChannel != null) {
                    RVLogger.d(TAG, msg);
                    mChannel.sendMessage(msg);
                }
            }
            // takenCache wraps each batch as one JSON message of type traceData.
            while (!traceDataCache.isEmpty()) {
                String msg = traceDataCache.takenCache();
                if(mChannel != null){
                    RVLogger.d(TAG, msg);
                    mChannel.sendMessage(msg);
                }
            }
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reposting after the sleep forms a polling loop on the handler thread. stop ends it by
        // quitting the looper and removing the pending callback.
        handler.post(this);
    }
}
