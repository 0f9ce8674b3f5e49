/*
 * Runnable that counts one slide_notify event for each result, logs the results, and then passes
 * the whole map to the subscriber in a single onNotify call.
 */
package com.taobao.slide.task;

import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;
import com.taobao.slide.stat.Monitor;
import com.taobao.slide.util.SLog;

import java.util.Map;

public class DispatchTask implements Runnable {
    private static final String TAG = "Dispatch";
    private SlideSubscriber subscriber;
    private Map<String, ResultDO> results;

    public DispatchTask(SlideSubscriber subscriber, Map<String, ResultDO> results) {
        this.subscriber = subscriber;
        this.results = results;
    }

    @Override
    public void run() {
        // Catches Throwable so that a failure in counting, logging or the subscriber is only
        // logged and never reaches the thread running this task.
        try {
            for (Map.Entry<String, ResultDO> entry: results.entrySet()) {
                // Counted under name:version, so a result named ab with version 3 counts under
                // ab:3.
                Monitor.commitCount("slide_notify",
                        String.format("%s:%s", entry.getValue().name, entry.getValue().version));
                if (SlideLoad.isDebug) {
                    SLog.d(TAG, "dispatch ", entry.getValue().toString());
                }
            }
            SLog.i(TAG , "onNotify" , results.keySet().toString());
            subscriber.onNotify(results);
        } catch (Throwable throwable) {
            SLog.e(TAG , "run" , throwable);
        }

    }
}
