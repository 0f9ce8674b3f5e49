/*
 * Startup entry that logs a message and then asks the core proxy singleton to start its update
 * queue.
 */
package com.taobao.zcache;

import android.app.Application;

import com.taobao.zcache.log.ZLog;

import java.io.Serializable;
import java.util.HashMap;

public class ZCacheStartQueue implements Serializable {
    public void init(Application application, HashMap<String,Object> initData) {
        ZLog.i("ZCache3.0","zcache start queue");
        startUpdateQueue();
    }

    /**
     * Static, so it can also be called directly without creating this class.
     */
    public static void startUpdateQueue(){
        ZCacheCoreProxy control = ZCacheCoreProxy.getInstance();
        control.startUpdateQueue();
    }
}
